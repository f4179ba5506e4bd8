/*
 * Keeps saved logins in memory as four static lists indexed in parallel, with entry i of each
 * describing one account. init must run first, because it creates the two stores that the private
 * loaders read. The lists come from AccountStore when it holds an account; otherwise, given
 * storage permission, they come from AccountCache, whose entries are then also written back into
 * the store. saveAccounts goes the other way, packing the stored accounts into one string for the
 * cache.
 */
package com.valrato.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：账号缓存类
 */
public class AccountManager {
    
    /**
     * Every clear and add touches all four lists together, keeping their sizes and indexes
     * aligned.
     */
    public static List<String> accounts = new ArrayList<>();
    public static List<String> passwords = new ArrayList<>();
    public static List<String> uids = new ArrayList<>();
    public static List<String> times = new ArrayList<>();
    
    public static AccountCache accountMapStore;
    
    public static AccountStore accountDatabase;
    
    
    private static void restoreAccounts(){
        accounts.clear();
        passwords.clear();
        uids.clear();
        times.clear();
        Map<String, String> userMap= accountMapStore.loadUsers();
        //先读取缓存中的账号
        for (int i = 0; i < userMap.size(); i++) {
            // Keys are read as user0 to userN-1, where N is the map size, and an entry must split
            // on ':' into exactly four fields. For example "a:b:c:d" gives account a, password b,
            // uid c and time d, while a missing key or a field containing ':' yields "empty" and
            // the entry is skipped.
            String accountUser = userMap.get("user" + i);
            String account = (accountUser != null && accountUser.split(":").length == 4 ? accountUser.split(":")[0] : "empty");
            String password = (accountUser != null && accountUser.split(":").length == 4 ? accountUser.split(":")[1] : "empty");
            String userId = (accountUser != null && accountUser.split(":").length == 4 ? accountUser.split(":")[2] : "empty");
            String time = (accountUser != null && accountUser.split(":").length == 4 ? accountUser.split(":")[3] : "empty");
            if (!userId.equals("empty") && !account.equals("empty") && !password.equals("empty") && !time.equals("empty")) {
                accounts.add(account);
                passwords.add(password);
                uids.add(userId);
                times.add(time);
            }
        }
        //再倒序保存到数据库
        for (int i = userMap.size() - 1; i >= 0; i--) {
            // Walks the same keys from last to first, so the cache's highest-numbered valid entry
            // reaches the store first and user0 last; entries rejected above are rejected here
            // too.
            String accountUser = userMap.get("user" + i);         
            String account = (accountUser != null && accountUser.split(":").length == 4 ? accountUser.split(":")[0] : "empty");
            String password = (accountUser != null && accountUser.split(":").length == 4 ? accountUser.split(":")[1] : "empty");
            String userId = (accountUser != null && accountUser.split(":").length == 4 ? accountUser.split(":")[2] : "empty");
            String time = (accountUser != null && accountUser.split(":").length == 4 ? accountUser.split(":")[3] : "empty");
            if (!account.equals("empty") && !password.equals("empty") && !userId.equals("empty") && !time.equals("empty")) {
                accountDatabase.saveAccount(account, password, userId, time, "0");
            }
        }
    }
    
    public static void init(Context mContext){
        accountDatabase = new AccountStore(mContext);
        accountMapStore = new AccountCache();
        // A store holding any account takes priority over the cache; with neither a stored account
        // nor storage permission the lists are left untouched.
        if (accountDatabase.hasAccount()){
            loadFromDatabase();
        }else if (SdkUtils.hasStoragePermission(mContext)){
            restoreAccounts();
        }

    }
    
    private static void loadFromDatabase() {
        accounts.clear();
        passwords.clear();
        uids.clear();
        times.clear();
        List<HashMap<String, String>> list = accountDatabase.getAccountList();
        // The lists are already cleared, so a null result leaves them empty rather than stale.
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            accounts.add(list.get(i).get("account"));
            passwords.add(list.get(i).get("password"));
            uids.add(list.get(i).get("uid"));
            times.add(list.get(i).get("time"));
        }
    }
    
    /**
     * 把数据库的账号保存到map中
     */
    
    public static void saveAccounts(Context mContext) {
        if (mContext == null) {
            return;
        }
        // Builds its own store instances from the given context instead of using the static
        // fields, so it does not depend on init having run.
        AccountStore accountStore = new AccountStore(mContext);
        AccountCache accountMapTool = new AccountCache();
        //保存现有账号
        List<HashMap<String, String>> accountList = accountStore.getAccountList();
        if (accountList == null){
            return;
        }
        String saveDate = "";
        for (int i = 0; i < accountList.size(); i++) {
            // Each account becomes one '#'-terminated record in list order; two accounts produce
            // "a1:p1:u1:t1#a2:p2:u2:t2#".
            saveDate = saveDate + accountList.get(i).get("account") + ":" + accountList.get(i).get("password") + ":" +
                    accountList.get(i).get("uid") + ":" + accountList.get(i).get("time") + "#";
        }
        accountMapTool.saveData("", "", "", "", saveDate);
    }
}
