/*
 * Gives a Unity game static access to files packed in the app's assets, to downloads by URL, to
 * battery state and to toasts. The static block binds the helpers to UnityPlayer.currentActivity
 * before any method runs, taking its AssetManager and application context. Full archive paths are
 * cut down to asset-relative names by convertAssetPath, which memoises each result in mFilePath.
 * mFileTable keeps the first known result of opening each name, 1 for success and 0 for failure,
 * and IsAssetExists answers repeat calls from it.
 */
package com.dalnezo.g02;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.os.BatteryManager;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Hashtable;

public class AndroidHelper {

    private static Activity sActivity;
    private static AssetManager sAssetManager;
    private static boolean isInit = false;

    static {
        // Runs when the class is first used, so the asset and context fields come from whatever
        // activity Unity holds at that moment.
        init(UnityPlayer.currentActivity);

        // One 4096-byte buffer is shared by every toByteArray call.
        buffer = new byte[4096];
    }

    /**
     * isInit lets only the first call bind an activity; later calls, whatever object they pass,
     * change nothing.
     */
    static void init(Object activity) {
        if (!isInit) {
            sActivity = (Activity) activity;
            sAssetManager = sActivity.getAssets();
            mContext = sActivity.getApplicationContext();
            isInit = true;
        }
    }

    /**
     * Reads the whole response body of strUrl into memory with caching turned off. Any exception,
     * including a malformed URL or a failed read, is printed and yields null. Once a connection
     * exists it is disconnected in every case.
     */
    public static byte[] DownLoadFileFromUrl(String strUrl) {
        byte[] data = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(strUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setUseCaches(false);
            urlConnection.connect();
            InputStream in = (InputStream) urlConnection.getContent();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int len;
            // read returns -1 at end of stream, and only the len bytes actually read are copied,
            // so a short final chunk adds nothing extra.
            while ((len = in.read(chunk)) != -1) {
                out.write(chunk, 0, len);
            }
            data = out.toByteArray();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        return data;
    }

    /**
     * Maps an asset-relative name to 1 when it could be opened and to 0 when opening threw;
     * Hashtable methods are synchronized.
     */
    private static Hashtable<String, Integer> mFileTable = new Hashtable<String, Integer>();
    private static Context mContext;

    /**
     * Answers from mFileTable when the name was seen before. Otherwise it opens the asset once to
     * find out and stores the result. With no AssetManager bound it returns false and caches
     * nothing.
     */
    public static boolean IsAssetExists(String filePath) {
        String name = convertAssetPath(filePath);

        if (mFileTable.containsKey(name))
            return 0 < mFileTable.get(name);

        if (null != sAssetManager) {
            boolean bSuccess = false;
            InputStream is = null;

            try {
                is = sAssetManager.open(name);
                if (null != is) {
                    bSuccess = true;
                    mFileTable.put(name, 1);
                }
            } catch (Exception e) {
                // A missing asset makes open throw, so the failure is cached as 0 and later calls
                // skip the open.
                mFileTable.put(name, 0);
                bSuccess = false;
            } finally {
                if (null != is) {
                    try {
                        is.close();
                    } catch (IOException e) {
                    }

                    is = null;
                }
            }
            return bSuccess;
        }

        return false;
    }

    /**
     * Two markers are tried because "!/assets/" does not contain "!assets/"; everything after the
     * matched marker is the asset-relative name.
     */
    private static String AssetsStr = "!assets/";
    private static String AssetsStr2 = "!/assets/";
    private static Hashtable<String, String> mFilePath = new Hashtable<String, String>();

    /**
     * Example: "game.apk!/assets/ui/a.png" has no "!assets/", so the second marker matches, and
     * "ui/a.png" is returned and cached under the full path. A path with neither marker is
     * returned unchanged and is not cached.
     */
    private static String convertAssetPath(String path) {
        if (null != mFilePath && mFilePath.containsKey(path)) {
            return mFilePath.get(path);
        } else {
            String name = path;

            try {
                int iStart = path.indexOf(AssetsStr);
                if (iStart > -1) {
                    name = path.substring(iStart + AssetsStr.length());

                    mFilePath.put(path, name);
                    return name;
                } else {
                    iStart = path.indexOf(AssetsStr2);
                    if (iStart > -1) {
                        name = path.substring(iStart + AssetsStr2.length());

                        mFilePath.put(path, name);
                        return name;
                    } else {
                        return path;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return name;
        }
    }

    private static byte[] buffer;

    /**
     * Copies the stream into a new array in buffer-sized steps, stopping when read returns 0 or
     * -1.
     */
    private static byte[] toByteArray(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();

        while (true) {
            int size = input.read(buffer, 0, buffer.length);
            if (size <= 0) {
                break;
            }
            output.write(buffer, 0, size);
        }

        byte[] ret = output.toByteArray();
        output.close();
        return ret;
    }

    /**
     * Returns the full asset content, or null when no AssetManager is bound or when open or read
     * throws. It records in mFileTable only names not already there, so an existing entry is never
     * overwritten.
     */
    public static byte[] GetAssetBytes(String filePath) {
        byte[] bytes = null;

        String name = convertAssetPath(filePath);

        if (null != sAssetManager) {

            InputStream is = null;

            try {

                is = sAssetManager.open(name);

                if (null != is) {

                    bytes = toByteArray(is);

                    if (!mFileTable.containsKey(name)) {
                        mFileTable.put(name, 1);
                    }
                }
            } catch (Exception e) {

                if (!mFileTable.containsKey(name))
                    mFileTable.put(name, 0);
            } finally {

                if (null != is) {

                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    is = null;
                }
            }
        }

        return bytes;
    }

    /**
     * The already converted name goes to GetAssetBytes, which converts it again; a name without a
     * marker comes back unchanged. A missing asset gives "", and so does a decoding error.
     */
    public static String GetAssetString(String filePath) {
        String name = convertAssetPath(filePath);
        byte[] bytes = GetAssetBytes(name);
        if (null != bytes) {
            String stContent = "";
            try {
                stContent = new String(bytes, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return stContent;
        }
        return "";
    }

    /**
     * duration is handed to Toast unchanged, so it is normally Toast.LENGTH_SHORT or
     * Toast.LENGTH_LONG.
     */
    public static void ShowMsg(final String msg, final int duration) {
        Toast.makeText(UnityPlayer.currentActivity, msg, duration).show();
    }


    /**
     * 获取电池的电量
     *
     * @return 电池电量的百分比 0~1
     */
    public static float GetBatteryPct() {
        //调用函数，获取电池信息
        Intent batteryInfo = GetBatteryStatusIntent();
        //获取电池电量
        int level = batteryInfo.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        //获取电池电量的最大值
        int scale = batteryInfo.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        //返回电量百分比
        return (float) level / scale;
    }

    /**
     * 返回电池充电状态
     *
     * @return 是否正在充电
     */
    public static boolean IsBatteryCharging() {
        //调用函数，获取电池信息
        Intent batteryInfo = GetBatteryStatusIntent();
        //获取电池的状态
        int status = batteryInfo.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        //判断电池状态，正在充电或已充满
        boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                status == BatteryManager.BATTERY_STATUS_FULL;

        return isCharging;
    }

    /**
     * 获取电池信息
     *
     * @return Battery Intent
     */
    private static Intent GetBatteryStatusIntent() {
        //获取电池状态
        IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        //电池当前状态
        Intent batteryInfo = UnityPlayer.currentActivity.getApplicationContext().registerReceiver(null, iFilter);
        //返回值
        return batteryInfo;
    }

    /**
     * Opens the asset afresh on each call, skips pos bytes and reads into a new array of length
     * size. Any exception, such as a missing asset, gives null.
     */
    public static byte[] ReadAssetBytes(String filePath, int pos, int size) {

        byte[] bytes = null;

        String name = convertAssetPath(filePath);

        if (null != sAssetManager) {

            InputStream is = null;

            try {

                is = sAssetManager.open(name);

                if (null != is) {

                    // size must not be negative; a negative value makes this allocation throw, and
                    // the catch then returns null.
                    bytes = new byte[size];

                    is.reset();
                    // pos 为资源内的起始位置
                    is.skip(pos);
                    is.read(bytes, 0, size);

                }
            } catch (Exception e) {
                e.printStackTrace();
                bytes = null;
            } finally {

                if (null != is) {

                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    is = null;
                }
            }
        }

        return bytes;
    }
}
