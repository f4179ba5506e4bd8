/*
 * Declares the contract the activity drives: lifecycle and input events are forwarded first, then
 * Unity's requests for login, account, payment, role logging and free-form events. An
 * implementation such as SdkManager gets onCreate before anything else, keeps the activity it is
 * given, and uses it in later lifecycle and SDK calls. The has* queries let the caller decide
 * whether to offer a control before it invokes the matching action.
 */
package com.dalnezo.g02.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

/**
 * What UnityMainActivity asks of the channel SDK: its lifecycle and input events, and the calls
 * Unity makes through the activity's public methods. Results go back to Unity through
 * SdkUnityFunction.CBUnity.
 */
public interface ISdkManager {
    void onCreate(Bundle savedInstanceState, Activity activity, Context context);

    void onBackPressed();

    void onStop();

    void onNewIntent(Intent intent);

    void onDestroy();

    void onPause();

    void onResume();

    void onRestart();

    void onConfigurationChanged(Configuration newConfig);

    void onWindowFocusChanged(boolean hasFocus);

    /** Returns true when the key is consumed, so Unity does not see it. */
    boolean onKeyDown(int keyCode, KeyEvent event);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onSaveInstanceState(Bundle outState);

    void onRestoreInstanceState(Bundle savedInstanceState);

    void onWindowAttributesChanged(WindowManager.LayoutParams params);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    /**
     * Initialisation answers asynchronously; SdkManager reports the outcome under InitSdkCallBack
     * rather than through a return value.
     */
    void initSdk(Activity activity, Context context);

    void login(Activity activity, Context context, String customInfo);

    void onLoginVerifyed(Activity activity, String cp);

    void switchAccount(Activity activity, Context context);

    boolean hasSwitchAccount();

    boolean hasLogout();

    void logout(Activity activity, Context context);

    boolean hasExitDialog(Context context);

    void showExitDialog(Context context);

    String getGameChannelId();

    String getChannelParameter1();

    String getChannelParameter2();

    boolean hasChannelCenter(Context context);

    void openChannelCenter(Context context);

    /**
     * cp and the content strings of the *Log calls are JSON objects; SdkManager turns a malformed
     * string into an empty object, so every missing field becomes empty text.
     */
    void payNew(Activity activity, Context context, String cp);

    void createRoleLog(Activity activity, Context context, String content);

    void roleLvUpgradeLog(Activity activity, Context context, String content);

    void enterSceneLog(Activity activity, Context context, String content);

    void chongLog(Activity activity, Context context, String content);

    void buyItemLog(String content);

    void exitGame();

    void api(String key, String content);

    /**
     * Unlike the other calls, query answers synchronously through its return value; SdkManager
     * returns an empty string for every key.
     */
    String query(String key, String content);
}
