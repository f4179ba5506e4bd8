/*
 * Static helpers for an Android game SDK: handling a successful login, binding third-party
 * accounts, fetching page URLs, setting up WebViews, reporting ad events with per-role
 * de-duplication, checking time windows and age, and finding the distribution channel. Login data
 * enters through onLoginSuccess, which copies the server's DeviceDetail into SdkGlobals and
 * AccountStore. One second later it fetches page URLs through fetchSwitchConfig, which may go on
 * to show the login tip, and one second after that it posts the login result to VALRATO.handler.
 * State is shared mostly through static fields of SdkGlobals and VALRATO rather than through
 * return values, so some methods rely on those fields being set first. Persistent flags are
 * AccountStore preferences addressed by a type and a key.
 */
package com.valrato.utils;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.Time;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;

import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import com.valrato.common.VALRATO;
import com.valrato.common.ApiListenerInfo;
import com.valrato.common.ExitListener;
import com.valrato.hw.AppsFlyerHelper;
import com.valrato.hw.FirebaseUtils;
import com.valrato.hw.LoginInfo;
import com.valrato.model.DeviceDetail;
import com.valrato.model.LoginMessageinfo;
import com.valrato.model.OrderInfo;
import com.valrato.sdk.LogoutHelper;
import com.valrato.sdk.SdkApiClient;
import com.valrato.view.FilletWebView;
import com.valrato.view.LoginTipDialog;
import com.valrato.view.TouristInstructionsDialog;

import app.config.AgreementLinks;
import app.config.ApiConfig;
import app.config.SdkGlobals;
import app.network.ResponseCallback;
import app.network.ResponseParser;
import app.util.JsonUtils;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkUtils {

    /**
     * Time in milliseconds of the last click that isFastClick accepted; it starts at 0, so the
     * first click is always accepted.
     */
    private static long lastClickTime = 0;

    /**
     * Picks the agreement page for typeId (1 agreement, 2 privacy, 3 children) from the substring
     * found in ApiConfig.apiHost and appends it to a fixed base path. The branches are tested in
     * order and the first match wins. Any typeId other than 1 to 3 leaves the file name empty, so
     * the result is the bare directory URL.
     */
    public static String getAgreementUrl(int typeId) {
        String filename = "";
        // The first branch and the final else branch produce the same file names.
        if(ApiConfig.apiHost.contains("hnshengben")) {
            switch (typeId) {
                case 1:
                    filename = "agreement.html";
                    break;
                case 2:
                    filename = "privacy.html";
                    break;
                case 3:
                    filename = "children.html";
                    break;
                default:filename="";break;
            }
        }else if(ApiConfig.apiHost.contains("hainanhuaman")) {
            switch (typeId) {
                case 1:
                    filename = "hmagreement.html";
                    break;
                case 2:
                    filename = "hmprivacy.html";
                    break;
                case 3:
                    filename = "hmchildren.html";
                    break;
                default:filename="";break;
            }
        }else if(ApiConfig.apiHost.contains("xyxywan")){
            switch (typeId) {
                case 1:
                    filename = "xyagreement.html";
                    break;
                case 2:
                    filename = "xyprivacy.html";
                    break;
                case 3:
                    filename = "xychildren.html";
                    break;
                default:filename="";break;
            }
        }
        else if(ApiConfig.apiHost.contains("hegsshengben")) {
            switch (typeId) {
                case 1:
                    filename = "hegsagreement.html";
                    break;
                case 2:
                    filename = "hegsprivacy.html";
                    break;
                case 3:
                    filename = "hegschildren.html";
                    break;
                default:filename="";break;
            }
        }else {
            switch (typeId) {
                case 1:
                    filename = "agreement.html";
                    break;
                case 2:
                    filename = "privacy.html";
                    break;
                case 3:
                    filename = "children.html";
                    break;
                default:filename="";break;
            }
        }

        return "https://h5game.vendor.example/Html/xy/"+filename;
    }

    /**
     * Each call creates a new AccountStore and reads one preference by type and key.
     */
    public static String getCachedString(Context context, String type, String key) {
        AccountStore store = new AccountStore(context);
        return store.getPref(type, key);
    }

    /**
     * 构建登录请求参数
     */
    public static String buildLoginParams(LoginInfo loginInfo) {
        // For a null loginInfo the result is an empty string, not an empty JSON object.
        if (loginInfo == null) return "";
        HashMap<String, String> params = new HashMap<>();
        String key, value;
        // Login type "2" sends the extra value under "code"; every other type, including null,
        // sends the user id under "openid".
        if (TextUtils.equals(loginInfo.getLoginType(), "2")) {
            key = "code";
            // Concatenating with "" turns a null field into the text "null" instead of leaving the
            // key out.
            value = loginInfo.getExtra() + "";
        } else {
            key = "openid";
            value = loginInfo.getUserId() + "";
        }
        params.put(key, value);
        params.put("authtoken", loginInfo.getToken() + "");

        return new JsonUtils().toJson(params);
    }

    /**
     * 根据HashMap对请求参数进行KEY排序并组装成字符串，拼接签名密钥后签名返回
     */
    public static String signParams(HashMap<String, String> params) {
        // The keys are sorted in natural String order, and only the values are concatenated, not
        // the keys. For example {b:"2", a:"1"} gives "12" plus the sign key before hashing.
        // Reordering keys or adding a parameter therefore changes the signature the server
        // expects.
        Object[] keys = params.keySet().toArray();
        Arrays.sort(keys);
        StringBuilder signStr = new StringBuilder();
        if (keys != null) {
            for (Object key : keys) {
                // A null value is appended as the four characters "null".
                signStr.append(params.get(key));
            }
        }
        signStr.append(ApiConfig.signKey);

        return Md5Util.md5(signStr.toString());
    }

    /**
     * Takes the message from the handler's pool; sendToTarget delivers it to that same handler, so
     * the handler must not be null.
     */
    public static void sendHandlerMessage(int what, Object obj, Handler handler) {
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.obj = obj;
        msg.sendToTarget();
    }

    /**
     * Installs a default exit listener, which ends the process on ExitSuccess, only when the app
     * has not set one. Any listener the app already set is kept, and one is in place before logout
     * begins.
     */
    static void logoutAndExit(Context context) {
        if (VALRATO.mExitListener == null) {
            VALRATO.mExitListener = new ExitListener() {

                @Override
                public void ExitSuccess(String reason) {
                    System.exit(0);
                }

                @Override
                public void fail(String reason) {

                }
            };
        }
        LogoutHelper.logout(context, VALRATO.handler);
    }

    /**
     * Requests page URLs for a single ftype. Only a response whose code is "0" reaches the
     * listener. A null response, a non-zero code or a transport failure shows a toast instead, and
     * a JSON parse error is only printed, so in none of these cases is the listener called.
     */
    private static void fetchH5Link(Context context, int ftype, ApiListenerInfo listener) {
        SdkApiClient.getInstance().requestPageUrls(context, ftype + "", new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    try {
                        OrderInfo orderInfo = ResponseParser.parseUrls(response);
                        if (TextUtils.equals(orderInfo.getCode(), "0")) {
                            //获取配置参数
                            listener.onSuccess(orderInfo);
                        } else {
                            SdkUtils.showToast(context, orderInfo.getMsg(), false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    SdkUtils.showToast(context, "获取h5链接失败，response为null!", false);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                SdkUtils.showToast(context, "获取h5链接失败，onFailure!" + errorCode, false);
            }
        });
    }

    /**
     * 绑定第三方账号
     */
    public static void bindThirdAccount(final Context context, final LoginInfo loginInfo) {
        // The load dialog is dismissed in both onResponse and onFailure, so every path out of the
        // request closes it.
        DialogManager.showLoadDialog(context);
        SdkApiClient.getInstance().requestThirdLogin(context, loginInfo, new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                DialogManager.dismissLoadDialog();
                if (response != null) {
                    try {
                        JSONObject json = new JSONObject(response);
                        String code = json.optString("code");
                        String msg = json.optString("msg");
                        if (TextUtils.equals(code, "0")) {
                            //绑定成功
                            if (!loginInfo.getLoginType().isEmpty()) {
                                switch (loginInfo.getLoginType()) {
                                    case "1":
                                        if (VALRATO.userlistenerinfo != null) {
                                            VALRATO.userlistenerinfo.onThirdBindSuccess("綁定google成功");
                                        }
                                        break;
                                    case "2"://apple：绑定页（GameActivity）随之关闭
                                        if (VALRATO.userlistenerinfo != null) {
                                            VALRATO.userlistenerinfo.onThirdBindSuccess("綁定apple成功");
                                        }
                                        ((Activity) context).finish();
                                        break;
                                    case "3":
                                        if (VALRATO.userlistenerinfo != null) {
                                            VALRATO.userlistenerinfo.onThirdBindSuccess("綁定facebook成功");
                                        }
                                        break;
                                }
                            }
                        } else {
                            if (TextUtils.equals(code, "-2")) {

                            }
                        }
                        // The server message is shown both on success and on error codes whenever
                        // the response parses.
                        SdkUtils.showToast(context, msg, false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    SdkUtils.showToast(context, "綁定失敗！", false);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                DialogManager.dismissLoadDialog();
                SdkUtils.showToast(context, "綁定失敗！", false);
            }
        });
    }

    /**
     * Stores the user and game URLs under the "gameuser" type; getGameUrl reads the game URL back.
     * Exceptions are swallowed, so a failure leaves the old values in place.
     */
    private static void saveUserUrls(Context context, DeviceDetail detail) {
        try {
            AccountStore store = new AccountStore(context);
            store.putPref("gameuser", "userurl", detail.getUserUrl());
            store.putPref("gameuser", "gameurl", detail.getGameUrl());
        } catch (Exception e) {
        }
    }

    /**
     * 处理登录成功的数据
     */
    public static void onLoginSuccess(final Context context, final DeviceDetail detail, final AccountStore accountStore, final LoginInfo loginInfo) {
        // The stored online time is parsed as an int; a non-numeric value throws
        // NumberFormatException before any global is set.
        TimeLimitManager.elapsedSeconds = Integer.parseInt(accountStore.getOnlineTime(detail.getUserName(), detail.getTime()));

        SdkGlobals.uid = detail.getUid();
        SdkGlobals.birthday = detail.getBirthday();
        SdkGlobals.isPlay = detail.getIsPlay();
        SdkGlobals.startInterval = detail.getStartInterval();
        SdkGlobals.endInterval = detail.getEndInterval();
        SdkGlobals.onlineTime = detail.getOnlineTime();
        SdkGlobals.mode = detail.getMode();

        // The login type is stored as "0" when there is no third-party login, so a later read can
        // tell an account login from google, apple or facebook.
        if (loginInfo != null) {
            accountStore.putPref("LoginType", "logintype", loginInfo.getLoginType());
            if (TextUtils.equals(loginInfo.getLoginType(), "2")) {//登录类型(1:google登录 2:apple登录 3:facebook登录)
                accountStore.putPref("AppleLoginMsg", "code", loginInfo.getExtra());
                accountStore.putPref("AppleLoginMsg", "id_token", loginInfo.getToken());
            }
        } else {
            accountStore.putPref("LoginType", "logintype", "0");
        }
        // A new user ("1") triggers onUserEvent("regsuc"), which reports the event and logs
        // Complete_Registration.
        if (TextUtils.equals(detail.getIsNew(), "1")) {
            onUserEvent(context, "regsuc");
        }
        // The account is saved twice: once in AccountStore together with the elapsed seconds, and
        // once through SdkGlobals.
        accountStore.saveAccount(detail.getUserName(), detail.getPassword(), detail.getUid(), detail.getTime(),
                TimeLimitManager.elapsedSeconds + "");
        SdkGlobals.saveAccount(context, detail.getUserName(), detail.getPassword(), detail.getUid(), detail.getTime());
        SdkUtils.saveUserUrls(context, detail);
        if (!TextUtils.isEmpty(detail.getBirthday())) {
            if(VALRATO.userlistenerinfo!=null)
            VALRATO.userlistenerinfo.onRealName(detail.getBirthday());
        }
        // A Handler created with no arguments binds to the calling thread's Looper, so this method
        // must run on a thread that has one, such as the main thread.
        final Handler switchConfigHandler = new Handler();
        switchConfigHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // fetchSwitchConfig only starts an asynchronous request, so the login message
                // below is sent about one second after the request starts, not after its response
                // arrives.
                SdkUtils.fetchSwitchConfig(context);
                final Handler handlerInfo = new Handler();
                handlerInfo.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Posting "success" also sets SdkGlobals.autoLogin, which showLoginTip
                        // checks when the tip dialog is dismissed.
                        SdkUtils.sendLoginMessage("success", detail.getMsg(), detail.getUid(), detail.getTime(),
                                detail.getGameToken(), detail.getAuth());
                        if (loginInfo != null && VALRATO.userlistenerinfo != null) {
                            // A null login type throws NullPointerException in this String switch;
                            // unlisted types notify nothing.
                            switch (loginInfo.getLoginType()) {
                                case "1"://登录类型(1:google登录 2:apple登录 3:facebook登录)
                                    VALRATO.userlistenerinfo.onThirdBindSuccess("綁定google成功");
                                    break;
                                case "2":
                                    VALRATO.userlistenerinfo.onThirdBindSuccess("綁定apple成功");
                                    break;
                                case "3":
                                    VALRATO.userlistenerinfo.onThirdBindSuccess("綁定facebook成功");
                                    break;
                            }
                        }
                    }
                }, 1000L);
            }
        }, 1000L);

    }

    /**
     * 初始化WebView
     */
    public static void configureWebView(final Context context, FilletWebView webView, boolean transparentBackground, boolean isTopRound) {
        // Both the view colour and the background drawable's alpha are cleared, so the hosting
        // dialog shows through.
        if (transparentBackground) {
            webView.setBackgroundColor(Color.TRANSPARENT);
            webView.getBackground().setAlpha(0);
        }
        if (isTopRound) {
            webView.setIsTopRound(true);
        }
        // Wide viewport with overview mode scales the page to the view's width.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setJavaScriptEnabled(true); //允许使用js
        webView.getSettings().setAppCacheEnabled(true);

        // 设置Web视图是否支持DOM存储
        webView.getSettings().setDomStorageEnabled(true);

        //设置Web视图是否支持使用JavaScript打开新的窗口
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAllowFileAccess(true); // 允许访问文件
        // Software layering is set on the view itself, so it applies to every page this view
        // loads.
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // LOAD_NO_CACHE makes every load fetch from the network, even though the app cache is
        // enabled above.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        //支持http和https
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        webView.getSettings().setBlockNetworkImage(false);

        //根据屏幕密度设置默认缩放
        int dpi = context.getResources().getDisplayMetrics().densityDpi;
        // Medium density maps to MEDIUM and low density to CLOSE; every other density, high ones
        // included, falls to FAR.
        switch (dpi) {
            default:
                webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
                break;
            case DisplayMetrics.DENSITY_LOW:
                webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
                break;
        }
        //固定文字缩放比例
        webView.getSettings().setTextZoom(100);

        // Pages loaded in this view can call JsInterface methods through the global JavaScript
        // name "AndroidWebView".
        webView.addJavascriptInterface(new JsInterface(context), "AndroidWebView");

        webView.requestFocus(View.FOCUS_DOWN);
        // Focus is requested on touch down and touch up so that page inputs can take the keyboard.
        // Returning false lets the WebView still handle the touch itself.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        if (!view.hasFocus()) {
                            view.requestFocus();
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Stores the flag that getUserGuideFlag reads back; errors are swallowed.
     */
    public static void saveUserGuide(Context context, String flag) {
        try {
            AccountStore accountStore = new AccountStore(context);
            accountStore.putPref("UserGuide", "userguide", flag);
        } catch (Exception e) {
        }
    }

    /**
     * Counterpart of getCachedString; any exception from the store is swallowed, so a failed write
     * is silent.
     */
    public static void saveCachedString(Context context, String type, String key, String value) {
        try {
            AccountStore accountStore = new AccountStore(context);
            accountStore.putPref(type, key, value);
        } catch (Exception e) {
        }
    }

    /**
     * 发送广告事件
     */
    public static void logAdEvent(Context context, String eventName, HashMap<String, Object> values) {
        Log.i("logEvent", "valrato_advertisementLogEvent1：" + eventName + ":" + values);
        // The five listed events are always forwarded. Every other event is sent at most once per
        // role and event name.
        switch (eventName) {
            case "purchase_failed":
            case "first_open":
            case "login":
            case "Complete_Registration":
            case "Purchase":
                break;
            default:
                //其他事件按角色只上报一次
                if (values != null) {
                    // The de-duplication key is roleId plus eventName; for example roleId 42 with
                    // "level_up" gives "42level_up", and a second call with that key returns
                    // early. A map without roleId produces the key "null" plus the event name, and
                    // a null map skips de-duplication entirely.
                    if (TextUtils.equals("1", getCachedString(context, "isreport", values.get("roleId") + eventName))) {
                        Log.i("logEvent", "valrato_advertisementLogEvent return：" + eventName + ":" + values);
                        return;
                    }
                    // The flag is written before the event is sent, so if sending fails the event
                    // is still marked as reported.
                    saveCachedString(context, "isreport", values.get("roleId") + eventName, "1");
                }
                break;
        }

        // Both FirebaseUtils and AppsFlyerHelper receive the same event name and values.
        FirebaseUtils.logEvent(context, eventName, values);
        AppsFlyerHelper.logEvent(context, eventName, values);

        Log.i("logEvent", "valrato_advertisementLogEvent2：" + eventName + ":" + values);
    }


    public static void showToast(Context context, String msg, boolean isTopPosition) {
        ToastHelper toast = new ToastHelper(context);
        toast.showToast(msg, isTopPosition);
    }

    /**
     * 日志输出
     */
    public static void logSdk(String msg) {
        // Messages containing "sdkrequest" are logged only when AgreementLinks.isDebug is "1"; all
        // other messages are always logged.
        if (msg.contains("sdkrequest") && !TextUtils.equals(AgreementLinks.isDebug, "1")) {
            return;
        }
        Log.i("sdklog", msg);
    }

    public static void sendLoginMessage(String status, String msg, String uid, String time, String gameToken, String auth) {
        // Only "success" sets autoLogin and isOnline; other statuses leave both flags as they
        // were. A null status throws here.
        if (status.equals("success")) {
            SdkGlobals.autoLogin = true;
            SdkGlobals.isOnline = true;
        }

        LoginMessageinfo loginMessageinfo = new LoginMessageinfo();
        loginMessageinfo.setMsg(msg);
        loginMessageinfo.setResult(status);
        loginMessageinfo.setTime(time);
        loginMessageinfo.setGametoken(gameToken);
        loginMessageinfo.setAuth(auth);
        loginMessageinfo.setUid(uid);
        Message message = new Message();
        message.obj = loginMessageinfo;
        // The result travels as message what 1 carrying a LoginMessageinfo; the receiving handler
        // must treat what 1 this way.
        message.what = 1;
        VALRATO.handler.sendMessage(message);
    }

    public static boolean isTestMode() {
        return TextUtils.equals(AgreementLinks.isDalsaBex, "1");
    }

    /**
     * 判断当前时间是否在(开始时间，结束时间）内
     *
     * @param hourB  开始小时
     * @param minuB  开始分钟
     * @param hourE  结束小时
     * @param minuE  结束分钟
     * @return true:在  false:不在
     */
    static boolean isInTimeWindow(int hourB, int minuB, int hourE, int minuE) {
        // All three times come from one millisecond reading in the default time zone, so they
        // share today's date.
        long millisTime = System.currentTimeMillis();
        //当前时间
        Time current = new Time();
        current.set(millisTime);


        //开始时间：当天的开始小时和分钟
        Time startTime = new Time();
        startTime.set(millisTime);
        startTime.hour = hourB;
        startTime.minute = minuB;


        //结束时间：当天的结束小时和分钟
        Time endTime = new Time();
        endTime.set(millisTime);
        endTime.hour = hourE;
        endTime.minute = minuE;

        //初始化是否在当前段返回值
        boolean mark = false;


        // When start is before end, the window is inclusive at both ends. For example 09:00 to
        // 17:00 at 17:00 returns true.
        boolean before = startTime.before(endTime); //判断开始时间是否在结束时间之前
        if (before) {
            if (current.before(startTime) || current.after(endTime)) {
                mark = false;
            } else {
                mark = true;
            }
        } else // 时间段跨越午夜
        {
            //开始时间前移一天
            startTime.set(startTime.toMillis(true) - (24 * 60 * 60 * 1000));
            if (current.before(startTime) || current.after(endTime)) {
                mark = false;
            } else {
                mark = true;
            }

            //当前时间不早于前移后的开始时间加一天时，也算在时间段内
            endTime.set(startTime.toMillis(true) + (24 * 60 * 60 * 1000));
            if (current.before(endTime) == false) {
                mark = true;
            }
        }

        return mark;
    }

    /**
     * 判断内存
     *
     * @return true 为低内存 false 为正常内存
     */
    public static boolean isLowMemory(Activity activity) {
        // Returns the system's own low-memory flag, as reported by ActivityManager, rather than
        // any threshold computed here.
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        return mi.lowMemory;
    }

    public static boolean isSameDayTimestamp(String myTime, String oldTimes) {
        try {

            Calendar mycal = Calendar.getInstance();
            Calendar oldcal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");

            SimpleDateFormat sdfs = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
            Long times1=null,times2=null;
            //10位为秒级时间戳，否则按毫秒处理
            if (myTime.length() == 10) {
                times1= Long.parseLong(myTime) * 1000l;
            }else{
                times1 = Long.valueOf(myTime);
            }
            if (oldTimes.length() == 10) {
                times2= Long.parseLong(oldTimes) * 1000l;
            }else{
                times2 = Long.valueOf(oldTimes);
            }
            // Formatting and then parsing drops the milliseconds but keeps the date in the default
            // time zone, which is all isSameDay compares.
            String d1 = sdf.format(times1);
            String d2 = sdfs.format(times2);
            Date date1 = sdf.parse(d1);
            Date date2 = sdfs.parse(d2);
            mycal.setTime(date1);
            oldcal.setTime(date2);
            return isSameDay(mycal, oldcal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * * 判断是否是同一天
     */
    private static boolean isSameDay(Calendar day1, Calendar day2) {
        // Compares era, year and day of year in turn; a null calendar returns false.
        if (day1 != null && day2 != null) {
            int year1 = day1.get(Calendar.ERA);
            int year2 = day2.get(Calendar.ERA);
            if (year1 != year2) {
                return false;
            }
            year1 = day1.get(Calendar.YEAR);
            year2 = day2.get(Calendar.YEAR);
            if (year1 != year2) {
                return false;
            }
            int jd1 = day1.get(Calendar.DAY_OF_YEAR);
            int jd2 = day2.get(Calendar.DAY_OF_YEAR);
            if (jd1 != jd2) {
                return false;
            }
            return true;

        } else {
            return false;
        }
    }
    /**
     * Returns 0 when the app's own package info cannot be read.
     */
    private static int getTargetSdkVersion(Context context) {
        int targetSdkVersion = 0;
        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (info != null) {
            targetSdkVersion = info.applicationInfo.targetSdkVersion;
        }
        return targetSdkVersion;
    }
    /**
     * 用户相关事件
     */
    public static void onUserEvent(Context context, String type) {
        // Every type goes to EventReporter; "open" and "regsuc" also trigger their ad events.
        EventReporter.reportEvent(context, type);

        switch (type) {
            case "open":
                reportFirstOpen(context);
                break;
            case "regsuc":
                logAdEvent(context, "Complete_Registration", null);
                break;
        }
    }

    /**
     * 防止快速点击
     *
     * @return 距上次点击不足1500毫秒时返回true
     */
    public synchronized static boolean isFastClick() {
        // A click within 1500 ms of the last accepted one returns true and does not move
        // lastClickTime. For example, after an accepted click at t=1000, a click at 2000 (gap
        // 1000) is rejected, and one at 2600 (gap 1600) is accepted. A gap of zero or less is also
        // accepted.
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 1500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Parses birthday as yyyyMMdd. An empty or unparsable value counts as not adult.
     */
    static boolean isAdult(String birthday) {
        boolean FLAG_ADULT = false;
        if (TextUtils.isEmpty(birthday)) return FLAG_ADULT;
        Date _birthday = null;
        try {
            _birthday = new SimpleDateFormat("yyyyMMdd")
                    .parse(birthday);
        } catch (ParseException e) {
            e.printStackTrace();
            return FLAG_ADULT;
        }
        Calendar now = Calendar.getInstance();
        Calendar ubd = Calendar.getInstance();
        ubd.setTime(_birthday);
        // More than 18 calendar years apart means adult and fewer means not; at exactly 18 the
        // month and then the day decide. Someone born on this day 18 years ago counts as adult,
        // and someone born one day later does not.
        if (now.get(Calendar.YEAR) - ubd.get(Calendar.YEAR) > 18) {
            FLAG_ADULT = true;
        } else if (now.get(Calendar.YEAR) - ubd.get(Calendar.YEAR) < 18) {
            FLAG_ADULT = false;
        } else {
            int monthD = now.get(Calendar.MONTH) - ubd.get(Calendar.MONTH);
            if (monthD > 0) {
                FLAG_ADULT = true;
            } else if (monthD < 0) {
                FLAG_ADULT = false;
            } else {
                if (now.get(Calendar.DAY_OF_MONTH) - ubd.get(Calendar.DAY_OF_MONTH) >= 0) {
                    FLAG_ADULT = true;
                } else {
                    FLAG_ADULT = false;
                }
            }
        }
        return FLAG_ADULT;
    }

    public static void reportFirstOpen(Context context) {
        // The "first_open" preference keeps this to one report for as long as the app's stored
        // data lasts.
        if (TextUtils.equals("1", getCachedString(context, "first_open", "first_open"))) {
            return;
        }
        logAdEvent(context, "first_open", null);
        saveCachedString(context, "first_open", "first_open", "1");
    }

    public static void showInstructionsDialog(final Context context, final String txtType) {
        // ftype 21 requests the instructions page URL.
        fetchH5Link(context, 21, new ApiListenerInfo() {
            @Override
            public void onSuccess(Object obj) {
                super.onSuccess(obj);
                OrderInfo orderInfo = (OrderInfo) obj;
                SdkGlobals.instructionsUrl = orderInfo.getInstructionsUrl();
                // Nothing happens when either the URL or txtType is empty, and in that case the
                // current activity stays open.
                if (TextUtils.isEmpty(SdkGlobals.instructionsUrl) ||
                        TextUtils.isEmpty(txtType)) return;

                ((Activity) context).finish();
                // The "&" assumes the returned URL already has a query string.
                DialogManager.showTouristInstructions(SdkGlobals.instructionsUrl + "&txtType=" + txtType, false, new TouristInstructionsDialog.ShutListener() {
                    @Override
                    public void onShut(Context context) {
                        SdkUtils.logoutAndExit(context);
                    }
                });
            }
        });
    }

    public static void resetPayState(String userId) {
        // lastUserId is cleared only for a non-empty userId; the pay-check counters and the
        // 10-second interval are reset on every call.
        if (!TextUtils.isEmpty(userId)) {
            SdkGlobals.lastUserId = "";
        }
        VALRATO.checkPay_num = 0;
        VALRATO.RoleinfocheckPay_num = 0;
        VALRATO.ischeckPay = false;
        VALRATO.RoleinfocheckPay_time = 10 * 1000L;
    }

    /**
     * Treats date as Unix seconds and returns the two-digit hour in the default time zone.
     * Integer.parseInt limits the input to the int range.
     */
    static String formatHour(String date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH");
        long time = Integer.parseInt(date);
        String times = simpleDateFormat.format(new Date(time * 1000L));
        return times;
    }

    /**
     * Same as formatHour but returns the two-digit minute.
     */
    static String formatMinute(String date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm");
        long time = Integer.parseInt(date);
        String times = simpleDateFormat.format(new Date(time * 1000L));
        return times;
    }

    /**
     * 文字添加下划线
     */
    public static SpannableString underlineText(String text) {
        SpannableString ss = new SpannableString(text);
        // The span covers the whole text; INCLUSIVE_EXCLUSIVE extends it over text inserted at the
        // start but not at the end.
        ss.setSpan(new UnderlineSpan(), 0, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss;
    }

    public static void initSdkModules(Context context) {
        FirebaseUtils.init(context);
        AppsFlyerHelper.init(context);
    }

    /**
     * The cached channel is returned only when context is null. Otherwise the sources are tried in
     * order: ApkChannelReader, then a scan of the APK's entries, then AgreementLinks.channelCode.
     * The first non-empty result is cached in SdkGlobals.channel.
     */
    public static String getChannel(Context context) {
        if (context == null && !TextUtils.isEmpty(SdkGlobals.channel)) {
            return SdkGlobals.channel;
        }
        try {
            String channel = ApkChannelReader.getChannel(context, "", "");
            if (!TextUtils.isEmpty(channel)) {
                SdkGlobals.channel = channel;
                logSdk("sdk_channel---" + SdkGlobals.channel);
                return channel;
            }
        } catch (Exception e) {
        }
        String channel = readChannelFromApk(context);
        if (!TextUtils.isEmpty(channel)) {
            SdkGlobals.channel = channel;
            return channel;
        }
        try {
            if (!TextUtils.isEmpty(AgreementLinks.channelCode)) {
                SdkGlobals.channel = AgreementLinks.channelCode;
                logSdk("sdk_channel---" + SdkGlobals.channel);
                return AgreementLinks.channelCode;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When every source fails the cache is reset to "" so later reads do not reuse an old
        // channel.
        SdkGlobals.channel = "";

        return "";
    }

    private static void fetchSwitchConfig(final Context context) {
        // Builds a comma-separated list of page types. For example, with only isFloat on,
        // orderFlag on and no birthday, the list is "1,15,20,21,50". Types 15, 21 and 50 are
        // always included.
        StringBuilder ftype = new StringBuilder();
        if (TextUtils.equals(SdkGlobals.isFloat, "1")) ftype.append("1,");
        if (TextUtils.equals(SdkGlobals.page2Flag, "1")) ftype.append("2,");
        if (TextUtils.equals(SdkGlobals.page3Flag, "1")) ftype.append("3,");
        if (TextUtils.equals(SdkGlobals.page4Flag, "1")) ftype.append("4,");
        if (TextUtils.equals(SdkGlobals.page5Flag, "1")) ftype.append("5,");
        ftype.append("15,");
        if (TextUtils.equals(SdkGlobals.orderFlag, "1")) {
            if (TextUtils.isEmpty(SdkGlobals.birthday)) {
                ftype.append("20,");
            }
        }
        //Instructions
        ftype.append("21,");
        if (TextUtils.equals(SdkGlobals.questionnaireFlag, "1")) ftype.append("30,");
        ftype.append("50,");

        if (TextUtils.isEmpty(ftype.toString())) return;
        // The substring removes the trailing comma before the list is sent.
        SdkApiClient.getInstance().requestPageUrls(context, ftype.toString().substring(0, ftype.toString().length() - 1), new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    try {
                        OrderInfo orderInfo = ResponseParser.parseUrls(response);
                        if (TextUtils.equals(orderInfo.getCode(), "0")) {
                            //获取配置参数
                            SdkGlobals.userUrl = orderInfo.getUserUrl();
                            SdkGlobals.page2Url = orderInfo.getPage2Url();
                            SdkGlobals.page3Url = orderInfo.getPage3Url();
                            SdkGlobals.page4Url = orderInfo.getPage4Url();
                            SdkGlobals.page5Url = orderInfo.getPage5Url();
                            SdkGlobals.realNameUrl = orderInfo.getRealNameUrl();

                            SdkGlobals.instructionsUrl = orderInfo.getInstructionsUrl();
                            SdkGlobals.questionnaireUrl = orderInfo.getQuestionnaireUrl();
                            SdkGlobals.loginActivityUrl = orderInfo.getLoginActivityUrl();
                            SdkGlobals.userCenterUrl = orderInfo.getUserCenterUrl();
                            showLoginTip(context);
                        } else {
                            SdkUtils.showToast(context, orderInfo.getMsg(), false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    SdkUtils.showToast(context, "获取h5链接失败，response为null!", false);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                SdkUtils.showToast(context, "获取h5链接失败，onFailure!" + errorCode, false);
            }
        });
    }

    // 从APK内含有"Yytxchannel"的文件名中读取渠道号
    private static String readChannelFromApk(Context context) {
        if (context == null) {
            return "";
        }
        String path = context.getApplicationInfo().sourceDir;
        Log.e("kk", path);
        ZipFile sourceZip = null;
        String name = "";
        try {
            sourceZip = new ZipFile(path);
            Enumeration<?> entries = sourceZip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                name = entry.getName();
                // Only names with the marker after position 0 count, so an entry whose name begins
                // with the marker is skipped.
                if (name.indexOf("Yytxchannel") <= 0) {
                    continue;
                } else {
                    Log.e("kk", "==>" + name);
                    break;
                }
            }
            // If the loop ended without a match, name holds the last entry scanned, so it is
            // cleared here.
            if (name.indexOf("Yytxchannel") <= 0) {
                name = "";
            }
        } catch (IOException ex) {
            name = "";
            Log.e("kk", ex.getMessage());
            ex.printStackTrace();
        } finally {
            try {
                if (sourceZip != null) {
                    sourceZip.close();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
        // The channel is everything after the first underscore, and later underscores are kept.
        // For example "META-INF/Yytxchannel_a_b" gives "a_b".
        String[] splitArr = name.split("_");
        if (splitArr.length >= 2) {
            return name.substring(splitArr[0].length() + 1);
        }
        return "";
    }

    public static String getGameUrl(Context context) {
        AccountStore store = new AccountStore(context);
        return store.getPref("gameuser", "gameurl");
    }

    /**
     * Returns the package name as reported by PackageManager, or "" if the lookup throws.
     */
    public synchronized static String getAppPackageName(Context context) {
        try {
            // 获取packagemanager的实例
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packInfo.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Width in pixels of the default display, taken from the WindowManager.
        return wm.getDefaultDisplay().getWidth();

    }


    /**
     * Reads back the value stored by saveUserGuide.
     */
    public static String getUserGuideFlag(Context context) {
        AccountStore accountStore = new AccountStore(context);
        return accountStore.getPref("UserGuide", "userguide");
    }

    public static boolean hasStoragePermission(final Context context) {
        if (context == null) {
            return false;
        }
        int targetSdkVersion = getTargetSdkVersion(context);
        // Apps targeting below API 23 are checked with PermissionChecker and newer targets with
        // ContextCompat; both check write access to external storage, and anything other than
        // granted returns false.
        if (targetSdkVersion < Build.VERSION_CODES.M) {
            int result = PermissionChecker.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        } else {
            int result = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 检测微信是否被安装
     */
    static boolean isWeChatInstalled(Context context) {
        // Scans all installed packages for one fixed package name; the result depends on which
        // packages the system lets this app see.
        List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void showLoginTip(final Context appContext) {
        // The tip shows the "user" entry of SdkGlobals.accountInfo.
        DialogManager.showLoginTip(SdkGlobals.accountInfo.get("user"), new LoginTipDialog.TipListener() {
            @Override
            public void onDismissed(Context context) {
                // The login-activity dialog and the delayed float view appear only after a
                // successful login has set autoLogin.
                if (SdkGlobals.autoLogin) {
                    DialogManager.showLoginActivityDialog(SdkGlobals.loginActivityUrl);
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The float view is shown one second after the activity dialog, and
                            // only while appContext is non-null.
                            if (appContext != null) {
                                FloatWindowManager.showFloatView();
                            }
                        }
                    }, 1000);
                }
            }
        });

    }
}
