/*
 * Stores saved login records for the SDK in one Base64-encoded file on external storage, a file
 * named like the folder that holds it. The constructor must run first, because it fills the static
 * path fields that isExpired reads. saveData encodes the data and overwrites the file, readData
 * decodes it, and loadUsers splits the text on "#" into keys user0, user1 and so on.
 */
package com.valrato.utils;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class AccountCache {
    /**
     * These fields are static but set in the constructor, so until an instance exists the static
     * isExpired builds its path from empty strings.
     */
    private static String folderName ="";  //账号保存的文件夹名称
    private static String baseDir="";
    private File folder;
    private File dataFile;
    public AccountCache() {
        folderName="zqhwfxsdk";  //账号保存的文件夹名称
        baseDir =Environment.getExternalStorageDirectory().getAbsolutePath()+ "/"+folderName+"/";
        folder = new File(baseDir);
        dataFile = new File(baseDir + folderName);
    }

    private static boolean isExpired() { // 文件超过一星期，则无效
        File file =new File(baseDir + folderName);
        if (file.exists()) {
            try {
                long lastModify =file.lastModified();
                long currentTime =System.currentTimeMillis();
                // A week is 7*24*3600*1000 = 604,800,000 ms since the last modification; a file
                // that does not exist counts as not expired.
                if ((currentTime -lastModify)> 7 * 24 * 3600 * 1000l) return true; // 超过一星期 文件无效
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }
    /**
     * Lines are joined with no separator before decoding; on any exception result keeps its last
     * value: empty if reading failed, the undecoded text if decoding failed.
     */
    private String readData() {
        String result = "";
        try {
            FileInputStream fileInputStream=new FileInputStream(dataFile);
            InputStreamReader isr = new InputStreamReader(fileInputStream);
            BufferedReader bufReader = new BufferedReader(isr);
            String line = "";
            StringBuilder buffer = new StringBuilder();
            while((line = bufReader.readLine()) != null) {
                buffer.append(line);
            }
            result = buffer.toString();
            result= Base64Codec.decode(result);
            bufReader.close();
            isr.close();
        }catch(Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    Map<String,String> loadUsers(){
        Map<String,String> users=new HashMap<>();
        try{
            String usersString=readData();
            // Split drops trailing empty pieces, so "a:p:1:t#" gives only user0; an empty file
            // still yields user0 mapped to "".
            String[] mUsers=usersString.split("#");
            for(int i=0;i<mUsers.length;i++){
                users.put("user"+i,mUsers[i]);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return users;
    }

    public void  saveData(String userName,String pwd,String uid,String time,String allUsers) {
        String data="";
        // A non-empty allUsers becomes the whole content; otherwise all four fields must be
        // non-empty, and a single "#"-terminated record overwrites earlier ones.
        if(!"".equals(allUsers)) {
            data=allUsers;
        }else {
            if("".equals(userName)||"".equals(pwd)||"".equals(uid)||"".equals(time)) return;
            data=userName+ ":"+pwd+ ":"+uid+ ":"+time+"#";
        }
        data= Base64Codec.encode(data.getBytes());
        if(!folder.exists()) {
            folder.mkdirs();
        }
        String newFileName =baseDir + folderName;
        try {
            File f = new File(newFileName);
            FileOutputStream fos = new FileOutputStream(f);
            fos.write(data.getBytes());
            fos.close();
        }catch(Exception e) {
            e.printStackTrace();
        }
    }
    public boolean isDataValid(Context context) {
        if(context!=null&& !SdkUtils.hasStoragePermission(context)){
            return false;
        }
        String result = null;
        if(isExpired()) {
            SdkUtils.logSdk("文件超时了");
            return false;
        }
        if (dataFile.exists()) result =readData();
        if (dataFile.exists() && result!=null) return true;
        if (dataFile.exists() && result==null)dataFile.delete();
        return false;
    }
}
