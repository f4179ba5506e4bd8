/*
 * Hosts a Unity player in one Android activity and passes lifecycle, configuration, focus, input,
 * activity-result and permission events to both the player and an ISdkManager created in onCreate.
 * Public methods form the bridge the game calls for login, payment, logging, account and channel
 * queries. They delegate to the manager when it exists and otherwise return fixed defaults such as
 * false, "0" or "". A static mainActivity reference makes the activity a single instance: a second
 * instance finishes itself during onCreate, and only the owning instance clears the reference in
 * onDestroy. Brightness reads and writes go through a Handler, and reads answer back to Unity
 * through SdkUnityFunction.CBUnity.
 */
package com.dalnezo.g02.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.UnityPlayer;
import com.dalnezo.g02.DeviceInfo;
import com.dalnezo.g02.MD5Util;
import com.dalnezo.g02.NotchUtil;
import com.dalnezo.g02.SdkUnityFunction;
import com.dalnezo.g02.sdk.ISdkManager;
import com.dalnezo.g02.sdk.SdkManager;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class UnityMainActivity extends Activity implements IUnityPlayerLifecycleEvents {

    // store permissions to requested
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.MODIFY_AUDIO_SETTINGS,
    };

    /**
     * Joined with getPackageName() in startAppSettings to form the "package:<name>" URI that the
     * app-details settings screen uses to pick which app to show.
     */
    private static final String PACKAGE_URL_SCHEME = "package:";
    public static final int PERMISSIONS_DENIED = 1;
    /**
     * Passed to setResult by allPermissionsGranted once every requested permission comes back
     * granted.
     */
    public static final int PERMISSIONS_GRANTED = 0;
    /**
     * onRequestPermissionsResult checks its own grant results only for this request code; results
     * with any other code are just forwarded to the manager.
     */
    private static final int PERMISSION_REQUEST_CODE = 0;

    private static final String version = "1.0.0";
    /**
     * Shared by the error logging in the input handlers and by the gated log() helper.
     */
    public static final String TAG = "UnityMainActivityTag";
    /**
     * Unity
     */
    protected UnityPlayer mUnityPlayer;
    /**
     * 是否已经显示权限窗口
     */
    private boolean isShowMissing = false;
    /**
     * Set to this in onCreate. Until then it is null, so the DeviceInfo, clipboard and notch
     * helpers depend on onCreate having run.
     */
    Context mContext = null;
    /**
     * Stays null in a duplicate instance that finishes early in onCreate, which is why most
     * delegating methods check it before use.
     */
    ISdkManager manager = null;

    /**
     * Static, so one Showlog call switches log output for every instance; it starts as false, so
     * log() prints nothing until enabled.
     */
    private static boolean showLog = false;

    /**
     * Holds the one live activity. onCreate uses it to detect duplicates, and the notch and
     * clipboard helpers use it as their Activity.
     */
    private static Activity mainActivity = null;

    /**
     * what codes for screenBrightnessHandler. GetBrightness reports the current value to Unity,
     * and SetBrightness applies msg.obj.
     */
    private static final int GetBrightness = 0;
    private static final int SetBrightness = 1;
    /**
     * Built during field initialisation with no explicit Looper, so it binds to the thread
     * constructing the activity. Window attributes are therefore read and written there, whichever
     * thread calls the brightness methods.
     */
    private Handler screenBrightnessHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Fetched fresh for each message. Messages are handled in the order sent, so a set
            // followed by a get reports the new value.
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            int what = msg.what;
            log("handleMessage light what:" + what + " screenBrightness:" + lp.screenBrightness + " obj:" + msg.obj);

            if (what == GetBrightness) {
                // Sent as Float.toString text, for example "0.5". A negative value such as -1.0
                // means the window has no override and follows the system brightness.
                SdkUnityFunction.CBUnity("GetScreenBrightnessCallBack", Float.valueOf(lp.screenBrightness).toString());
            } else if (what == SetBrightness) {
                // msg.obj is the boxed Float placed by SetSreenBrightness. Changing lp has no
                // visible effect until it is written back with setAttributes.
                lp.screenBrightness = (Float) msg.obj;
                getWindow().setAttributes(lp);
            }
        }
    };

    // Setup activity layout
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content view is set, so this runs first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // A second launch while an instance is alive finishes at once. It never creates a manager
        // or player, so those fields stay null in that instance.
        if (UnityMainActivity.mainActivity != null) {
            finish();
            return;
        }
        UnityMainActivity.mainActivity = this;
        mContext = this;

        // The manager is created and given the activity before the Unity player exists, so its
        // onCreate runs ahead of any player callbacks.
        manager = new SdkManager();
        manager.onCreate(savedInstanceState, mainActivity, mContext);

        getWindow().setFormat(PixelFormat.RGBX_8888);

//      全面屏支持
        NotchUtil.openFullScreenModel(mainActivity);

        // The "unity" extra goes through the overridable updateUnityCommandLineArguments hook and
        // is written back to the intent before the player is built from this activity.
        String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        getIntent().putExtra("unity", cmdLine);

        // The second argument registers this activity as the IUnityPlayerLifecycleEvents listener,
        // which drives onUnityPlayerUnloaded and onUnityPlayerQuitted.
        mUnityPlayer = new UnityPlayer(this, this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();

        isShowMissing = false;

        // Runs last, after the player is the content view and has focus.
        initSdk();
    }

    // Quit Unity
    @Override
    public void onUnityPlayerUnloaded() {
        // When Unity unloads, the manager receives onBackPressed rather than a dedicated unload
        // call.
        if (manager != null) {
            manager.onBackPressed();
        }
    }

    // Quit Unity
    @Override
    public void onUnityPlayerQuitted() {
        // When Unity quits, the manager receives onStop.
        if (manager != null) {
            manager.onStop();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // To support deep linking, we need to make sure that the client can get access to
        // the last sent intent. The clients access this through a JNI api that allows them
        // to get the intent set on launch. To update that after launch we have to manually
        // replace the intent with the one caught here.
        setIntent(intent);
        mUnityPlayer.newIntent(intent);

        if (manager != null) {
            manager.onNewIntent(intent);
        }
    }

    // Quit Unity
    @Override
    protected void onDestroy() {
        // The player is destroyed before super.onDestroy. The static reference is cleared last,
        // and only by the instance it holds.
        if (mUnityPlayer != null) {
            // The player is torn down first, then the framework's onDestroy runs, and only after
            // that the manager's.
            mUnityPlayer.destroy();
        }
        super.onDestroy();

        if (manager != null) {
            manager.onDestroy();
        }
        if (UnityMainActivity.mainActivity == this) {
            UnityMainActivity.mainActivity = null;
        }
    }

    // Pause Unity
    @Override
    protected void onPause() {
        super.onPause();

        // On pause the manager is notified before the player; onResume below uses the same
        // manager-then-player order.
        if (manager != null) {
            manager.onPause();
        }
        // UnityPlayer of this activity has been paused
        if (mUnityPlayer != null) {
            mUnityPlayer.pause();
        }
    }

    // Resume Unity
    @Override
    protected void onResume() {
        super.onResume();

        if (manager != null) {
            manager.onResume();
        }
        // this will resume operation of this UnityPlayer instance
        if (mUnityPlayer != null) {
            mUnityPlayer.resume();
        }
    }

    // Low Memory Unity
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    // Trim Memory Unity
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only TRIM_MEMORY_RUNNING_CRITICAL reaches the player. Milder levels such as
        // TRIM_MEMORY_RUNNING_LOW are passed to the framework alone.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
        }
    }

    // This ensures the layout will be correct.
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mUnityPlayer != null) {
            mUnityPlayer.configurationChanged(newConfig);
        }

        if (manager != null) {
            manager.onConfigurationChanged(newConfig);
        }
    }

    // Notify Unity of the focus change.
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (manager != null) {
            manager.onWindowFocusChanged(hasFocus);
        }

        if (mUnityPlayer != null) {
            mUnityPlayer.windowFocusChanged(hasFocus);
        }
    }

    // Force event injection of multiple key events by overriding dispatchKeyEvent().
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        try {
            // ACTION_MULTIPLE events go straight to Unity. Other key events take normal dispatch,
            // which leads to onKeyDown and onKeyUp below.
            if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
                return mUnityPlayer.injectEvent(event);
            return super.dispatchKeyEvent(event);

        } catch (Exception e) {
            // A thrown exception is logged and the event is reported as not handled.
            Log.e(TAG, "dispatchKeyEvent error : " + e.getMessage());
        }
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        try {
            // Every key-up goes to Unity, with no manager involvement.
            return mUnityPlayer.injectEvent(event);
        } catch (Exception e) {
            Log.e(TAG, "onKeyUp error : " + e.getMessage());
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        try {
            // The manager sees each key-down first. If it reports the key handled, Unity never
            // receives it. Any exception here is logged and the key counts as unhandled.
            if (manager.onKeyDown(keyCode, event))
                return true;
            return mUnityPlayer.injectEvent(event);
        } catch (Exception e) {
            Log.e(TAG, "onKeyDown error : " + e.getMessage());
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            // Touch and generic motion return false when no player exists, leaving the event
            // unconsumed.
            if (mUnityPlayer != null)
                return mUnityPlayer.injectEvent(event);
        } catch (Exception e) {
            Log.e(TAG, "onTouchEvent error : " + e.getMessage());
        }

        return false;
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {

        try {
            if (mUnityPlayer != null)
                return mUnityPlayer.injectEvent(event);
        } catch (Exception e) {
            Log.e(TAG, "onGenericMotionEvent error : " + e.getMessage());
        }
        return false;
    }

    /*
    UnityAndSdkFunctions
     */
    public void initSdk() {
        if (manager != null) {
            manager.initSdk(this, mContext);
        }
    }

    public void loginSdk(final String customInfo) {
        // The login call is posted to the UI thread whatever thread calls loginSdk. customInfo is
        // final so the Runnable can capture it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (manager != null) {
                    manager.login(UnityMainActivity.this, mContext, customInfo);
                }
            }
        });
    }

    /**
     * Unlike loginSdk, this runs on the calling thread.
     */
    public void onLoginVerifyed(String cp) {
        if (manager != null) {
            manager.onLoginVerifyed(this, cp);
        }
    }

    /**
     * Writes the static flag, so the change outlives this instance.
     */
    public void Showlog(boolean value) {
        UnityMainActivity.showLog = value;
    }

    public void quitkApp() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                log("QuitkApp");
                // finish is requested, then the process is killed at once. Later lifecycle
                // callbacks such as onDestroy may therefore never run.
                UnityMainActivity.this.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
    }

    public void switchAccount() {
        if (manager != null) {
            manager.switchAccount(this, mContext);
        }
    }

    /**
     * This and the other has* queries report false when no manager exists.
     */
    public boolean hasSwitchAccount() {
        if (manager != null) {
            return manager.hasSwitchAccount();
        } else
            return false;
    }

    public boolean hasLogout() {
        if (manager != null) {
            return manager.hasLogout();
        } else
            return false;
    }

    public void logout() {
        if (manager != null) {
            manager.logout(this, mContext);
        }
    }

    public boolean hasExitDialog() {
        if (manager != null) {
            return manager.hasExitDialog(mContext);
        } else
            return false;
    }

    /**
     * Without a manager the channel id falls back to "0", while the channel parameters below fall
     * back to "".
     */
    public String getGameChannelId() {
        if (manager != null) {
            return manager.getGameChannelId();
        } else
            return "0";
    }

    public String getChannelParameter1() {
        if (manager != null) {
            return manager.getChannelParameter1();
        } else
            return "";
    }

    public String getChannelParameter2() {
        if (manager != null) {
            return manager.getChannelParameter2();
        } else
            return "";
    }

    public void showExitDialog() {
        if (manager != null) {
            manager.showExitDialog(mContext);
        }
    }

    public boolean hasChannelCenter() {
        if (manager != null) {
            return manager.hasChannelCenter(mContext);
        } else
            return false;
    }

    public void openChannelCenter() {
        if (manager != null) {
            manager.openChannelCenter(mContext);
        }
    }

    public void payNew(String cp) {
        if (manager != null) {
            manager.payNew(this, mContext, cp);
        }
    }

    public void CreateRoleLog(String content) {
        if (manager != null) {
            manager.createRoleLog(this, mContext, content);
        }
    }

    public void RoleLvUpgradeLog(String content) {
        if (manager != null) {
            manager.roleLvUpgradeLog(this, mContext, content);
        }
    }

    public void EnterSceneLog(String content) {
        if (manager != null) {
            manager.enterSceneLog(this, mContext, content);
        }
    }

    public void ChongLog(String content) {
        if (manager != null) {
            manager.chongLog(this, mContext, content);
        }
    }

    public void buyItemLog(String content) {
        if (manager != null) {
            manager.buyItemLog(content);
        }
    }

    public void exitGame() {
        if (manager != null) {
            manager.exitGame();
        }
    }

    public String GetDeviceVersion() {
        // The user-visible Android release string, for example "13", not the numeric API level.
        return Build.VERSION.RELEASE;
    }

    public boolean CheckExternalStorage() {
        String SDState = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts. Storage mounted read-only reports MEDIA_MOUNTED_READ_ONLY and
        // yields false.
        if (SDState.equals(Environment.MEDIA_MOUNTED)) {//判断sd卡是否存在
            return true;//SD检测OK
        }
        return false;
    }

    public String GetMAC() {
        return DeviceInfo.GetMAC(mContext);
    }

    public boolean CheckEmulator() {
        return DeviceInfo.CheckEmulator(mContext);
    }

    public String GetMEID() {
        return DeviceInfo.GetMEID(mContext);
    }

    public String[] GetIMEI() {
        String[] sImeis = DeviceInfo.GetIMEI(mContext);
        // Null entries are replaced with "" in place, so a result such as {"x", null} reaches the
        // caller as {"x", ""}.
        for (int i = 0; i < sImeis.length; i++) {
            if (sImeis[i] == null) {
                sImeis[i] = "";
            }
        }

        return sImeis;
    }

    public String GetPackageName() {
        return DeviceInfo.GetPackageName(mContext);
    }

    public String getCpuName() {
        return DeviceInfo.getCpuName();
    }


    public void requestPermissions(String... perms) {
        int sdkInt = Build.VERSION.SDK_INT;
    }

    private void allPermissionsGranted() {
        setResult(PERMISSIONS_GRANTED);
    }

    /**
     * The permission names are not read. A null or empty result array counts as all granted, and
     * any single PERMISSION_DENIED entry makes the answer false.
     */
    private boolean hasAllPermissionsGranted(String[] permsions, int[] grantResults) {
        if (grantResults == null)
            return true;

        for (int i = 0; i < grantResults.length; ++i) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    private void showMissingPermissionDialog() {
        // The first call sets the flag and later calls return early. onCreate resets the flag, so
        // each new activity instance gets one pass.
        if (isShowMissing)
            return;
        isShowMissing = true;
    }

    private void startAppSettings() {
        // Opens the system details page for this app, where the user can change its permissions by
        // hand.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse(PACKAGE_URL_SCHEME + getPackageName()));
        startActivity(intent);
    }

    /**
     * Generic key/content channel to the manager. API expects no reply, and Query returns the
     * manager's string or "" without a manager.
     */
    public void API(String key, String content) {
        if (manager != null) {
            manager.api(key, content);
        }
    }

    public String Query(String key, String content) {
        if (manager != null) {
            return manager.query(key, content);
        }
        return "";
    }

    @Override
    public void onRestart() {
        super.onRestart();

        if (manager != null) {
            manager.onRestart();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        // Activity results are passed only to the manager; the player is not told.
        if (manager != null) {
            manager.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (manager != null) {
            manager.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if (manager != null) {
            manager.onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        super.onWindowAttributesChanged(params);
        if (manager != null) {
            manager.onWindowAttributesChanged(params);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[],
                                           int[] grantResults) {

        // The manager receives every permission result, whatever its request code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (manager != null) {
            manager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        if (requestCode == PERMISSION_REQUEST_CODE) {
            // When all results for PERMISSION_REQUEST_CODE are granted, PERMISSIONS_GRANTED is set
            // as the activity result.
            if (hasAllPermissionsGranted(permissions, grantResults)) {
                allPermissionsGranted();
            } else {
                int len = grantResults.length;
                for (int i = 0; i < len; ++i) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        permissions[i].equals(Manifest.permission.RECORD_AUDIO);
                    }
                }
            }
        }

        log("+++++++++++++++++++++++++++ onRequestPermissionsResult:");
    }

    /**
     * Static so it can be called without an instance. It prints nothing while showLog is false.
     */
    public static void log(String sLog) {
        if (!showLog)
            return;
        if (sLog == null)
            sLog = "null";
        else {
            // Prefixes each continuation line so every logcat line carries the tag text: "a\nb"
            // prints as "fnsdk: [log]: a\nfnsdk: [log]: b".
            sLog = sLog.replace("\n", "\nfnsdk: [log]: ");
        }
        Log.i(TAG, "fnsdk: [log]: " + sLog);
    }

    /**
     * time is only written to the log. A background thread launches the app's own launch intent
     * with FLAG_ACTIVITY_CLEAR_TOP and then kills this process. finish() is called on the calling
     * thread right after the thread starts.
     */
    public void doRestartApp(final int time) {
        UnityMainActivity.log("=======++++++++++++++++++++++++=doRestartApp " + time);
        Thread thread = new Thread() {
            @Override
            public void run() {

                Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(intent);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        };
        thread.start();
        finish();
    }

    /**
     * Returns nothing directly. The value arrives later through the "GetScreenBrightnessCallBack"
     * message that the handler sends to Unity.
     */
    public void GetSreenBrightness() {
        Message msg = new Message();
        msg.what = GetBrightness;
        this.screenBrightnessHandler.sendMessage(msg);
    }

    public void SetSreenBrightness(float value) {
        Message msg = new Message();
        msg.what = SetBrightness;
        // The float is boxed to a Float here, which matches the cast in handleMessage. Per
        // WindowManager rules, 0 to 1 sets a level and a negative value returns control to the
        // system.
        msg.obj = value;
        this.screenBrightnessHandler.sendMessage(msg);
    }

    public int GetFringeHeight() {
        // Returns the size NotchUtil reports when a notch is detected, otherwise 0.
        if (NotchUtil.hasNotchInScreen(mContext, mainActivity)) {
            return NotchUtil.getNotchSize(mContext);
        }

        return 0;
    }

    public String getSignMD5() {
        String result = "";

        try {
            PackageManager pm = getPackageManager();
            String packageName = getPackageName();
            int flags = PackageManager.GET_SIGNATURES;
            PackageInfo packageInfo = null;
            packageInfo = pm.getPackageInfo(packageName, flags);

            // Only the first signing certificate is used. With no signatures, or on any exception,
            // the result stays "".
            Signature[] signatures = packageInfo.signatures;
            if (signatures.length > 0) {
                Signature signature = signatures[0];

                CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
                InputStream input = new ByteArrayInputStream(signature.toByteArray());
                // The raw signature bytes are parsed as an X.509 certificate, and its DER encoding
                // from getEncoded is what MD5Util digests.
                X509Certificate cert = (X509Certificate)certFactory.generateCertificate(input);

                result = MD5Util.getBytesMD5String(cert.getEncoded());
            }
        } catch (Exception e) {
        }
        return result;
    }


    public void copyTextToClipboard(String content) {
        try {
            // Uses the static mainActivity's context and the fixed label "data". Any failure is
            // printed and otherwise ignored.
            ClipboardManager clipboard = (ClipboardManager) mainActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("data", content);
            clipboard.setPrimaryClip(clip);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public String getTextFromClipboard() {
        String pasteData = "";
        try {
            ClipboardManager clipboard = (ClipboardManager) mainActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            // Returns "" when there is no clipboard service, no primary clip, or a clip whose
            // description lacks the text/plain MIME type.
            if (clipboard == null || !clipboard.hasPrimaryClip() || !clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                return pasteData;
            }
            // Reads only the first item. If that item has no text, toString throws, the catch
            // prints it, and "" is returned.
            ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
            pasteData = item.getText().toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return pasteData;
    }

    public boolean isReadPhoneStatePermissionGranted(){
        return true;
    }

    public boolean checkRecorderPermission(){
        return true;
    }


    public boolean checkLocationPermission(){
        return true;
    }

    public boolean checkPhonePermission(){
        return true;
    }


    public boolean checkPhotosAlbumPermission(){

        return true;
    }

    protected String updateUnityCommandLineArguments(String cmdLine)
    {
        // Returns its input unchanged, which may be null when the "unity" extra is absent. A
        // subclass may override it to rewrite the string before onCreate stores it and builds the
        // player.
        return cmdLine;
    }
}
