/*
 * Prepares SDK-wide state when the app process starts. On Android P and later, attachBaseContext
 * first calls JLibrary.InitEntry, and onCreate then asks OaidHelper for the OAID, which comes back
 * through a callback and is kept in a static field. Config loading and SdkUtils.initSdkModules run
 * in onCreate on every version. getOaid returns null until that callback has run.
 */
package com.valrato.common;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import com.valrato.utils.ConfigLoader;
import com.valrato.utils.OaidHelper;
import com.valrato.utils.SdkUtils;
import com.bun.miitmdid.core.JLibrary;

public class SdkApplication extends Application {
    private static String oaid;
    /**
     * Starts as false and changes only through setIsSupportOaid.
     */
    private static boolean isSupportOaid;
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // 获取oaid
            try {
                // A failure is printed and swallowed, so startup goes on without it.
                JLibrary.InitEntry(base);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    public static String getOaid() {
        return oaid;
    }
    public static boolean isSupportOaid() {
        return isSupportOaid;
    }
    public static void setIsSupportOaid(boolean supportOaid) {
        isSupportOaid = supportOaid;
    }
    /**
     * Writes each reported id into the static field that getOaid returns.
     */
    private OaidHelper.OaidCallback appIdsUpdater = new OaidHelper.OaidCallback(){
        @Override
        public void OnIdsAvalid(String oaid) {
            // 记录并保存获取到的oaid
            SdkUtils.logSdk(oaid);
            SdkApplication.oaid = oaid;
        }
    };
    @Override
    public void onCreate() {
        super.onCreate();
        // 从配置文件中加载参数
        ConfigLoader.loadConfig(getApplicationContext());
        // Same version gate as attachBaseContext, so the OAID is only requested where InitEntry
        // was attempted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // 获取oaid
            OaidHelper oaidHelper = new OaidHelper(appIdsUpdater);
            oaidHelper.checkOaidSupport(getApplicationContext());
        }
        //初始化各种组件
        SdkUtils.initSdkModules(getApplicationContext());

    }
}
