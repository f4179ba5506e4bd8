package com.dalnezo.g02.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;

import app.config.AgreementLinks;

import com.dalnezo.g02.SdkUnityFunction;
import com.dalnezo.g02.activity.UnityMainActivity;
import com.valrato.common.ApiListenerInfo;
import com.valrato.common.ExitListener;
import com.valrato.common.InitListener;
import com.valrato.common.UserApiListenerInfo;
import com.valrato.common.VALRATO;
import com.valrato.model.LoginMessageinfo;
import com.valrato.model.PaymentInfo;
import com.valrato.model.RoleExtData;
import com.valrato.utils.SdkUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Routes the Unity host to VALRATO. Each SDK result is sent to Unity through
 * SdkUnityFunction.CBUnity under one of the names below, as a JSON string with "code" ("0"
 * success, "1" failure) and "msg"; the login answer also carries result, uid, gametoken, time
 * and auth. Calls that VALRATO has no counterpart for do nothing.
 */
public class SdkManager implements ISdkManager {
    public static final String INIT_CALLBACK = "InitSdkCallBack";
    public static final String LOGIN_CALLBACK = "LoginCallBack";
    public static final String LOGOUT_CALLBACK = "LogoutCallBack";
    public static final String REALNAME_CALLBACK = "RealNameCallBack";
    public static final String BIND_CALLBACK = "ThirdBindCallBack";
    public static final String PAY_CALLBACK = "PayCallBack";
    public static final String EXIT_CALLBACK = "ExitCallBack";

    private Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState, Activity activity, Context context) {
        this.activity = activity;
        VALRATO.onCreate(activity);
        // Logout (also sent by switchAccount), real-name and third-party bind results.
        VALRATO.setUserListener(new UserApiListenerInfo() {
            @Override
            public void onLogout(Object msg) {
                answer(LOGOUT_CALLBACK, true, msg);
            }

            @Override
            public void onRealName(Object msg) {
                answer(REALNAME_CALLBACK, true, msg);
            }

            @Override
            public void onThirdBindSuccess(Object msg) {
                answer(BIND_CALLBACK, true, msg);
            }
        });
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onStop() {
        VALRATO.onStop(activity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        VALRATO.onNewIntent(intent);
    }

    @Override
    public void onDestroy() {
        VALRATO.onDestroy(activity);
    }

    @Override
    public void onPause() {
        VALRATO.onPause(activity);
    }

    @Override
    public void onResume() {
        VALRATO.onResume(activity);
    }

    @Override
    public void onRestart() {
        VALRATO.onRestart(activity);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    /**
     * Keys go on to Unity, which asks hasExitDialog and calls showExitDialog on back.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        VALRATO.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * The app id and game channel id come from the config (hnsb_config.json, channel.appid and
     * channel.gameChannelID).
     */
    @Override
    public void initSdk(Activity activity, Context context) {
        int appId = TextUtils.isEmpty(AgreementLinks.appId) ? 0 : Integer.parseInt(AgreementLinks.appId);
        VALRATO.initInterface(context, appId, VALRATO.getGameChannelID(activity), new InitListener() {
            @Override
            public void Success(String message) {
                answer(INIT_CALLBACK, true, message);
            }

            @Override
            public void fail(String message) {
                answer(INIT_CALLBACK, false, message);
            }
        });
    }

    /**
     * customInfo has no place in the SDK login and is not used.
     */
    @Override
    public void login(Activity activity, Context context, String customInfo) {
        VALRATO.login(activity, new ApiListenerInfo() {
            @Override
            public void onSuccess(Object obj) {
                LoginMessageinfo info = (LoginMessageinfo) obj;
                JSONObject o = result("success".equals(info.getResult()), info.getMsg());
                try {
                    o.put("result", info.getResult()).put("uid", info.getUid()).put("gametoken", info.getGametoken())
                            .put("time", info.getTime()).put("auth", info.getAuth());
                } catch (Exception e) {
                }
                SdkUnityFunction.CBUnity(LOGIN_CALLBACK, o.toString());
            }

            @Override
            public void onFail(String msg) {
                answer(LOGIN_CALLBACK, false, msg);
            }
        });
    }

    @Override
    public void onLoginVerifyed(Activity activity, String cp) {
    }

    /**
     * VALRATO logs the user out and answers through the user listener (LogoutCallBack).
     */
    @Override
    public void switchAccount(Activity activity, final Context context) {
        ui(() -> VALRATO.switchAccount(context));
    }

    @Override
    public boolean hasSwitchAccount() {
        return true;
    }

    /** VALRATO has no logout of its own; switchAccount logs out. */
    @Override
    public boolean hasLogout() {
        return false;
    }

    @Override
    public void logout(Activity activity, Context context) {
    }

    @Override
    public boolean hasExitDialog(Context context) {
        return true;
    }

    /**
     * VALRATO.exit shows the exit page (or logs out); ExitCallBack tells Unity to quit.
     */
    @Override
    public void showExitDialog(Context context) {
        VALRATO.exit(activity, new ExitListener() {
            @Override
            public void ExitSuccess(String message) {
                answer(EXIT_CALLBACK, true, message);
            }

            @Override
            public void fail(String message) {
                answer(EXIT_CALLBACK, false, message);
            }
        });
    }

    @Override
    public String getGameChannelId() {
        return VALRATO.getGameChannelID(activity);
    }

    /** The package's channel, which orders carry as their agent. */
    @Override
    public String getChannelParameter1() {
        return SdkUtils.getChannel(activity);
    }

    /** The configured app id (channel.appid). */
    @Override
    public String getChannelParameter2() {
        return AgreementLinks.appId;
    }

    /** The SDK's user centre, where accounts are bound. */
    @Override
    public boolean hasChannelCenter(Context context) {
        return true;
    }

    @Override
    public void openChannelCenter(Context context) {
        ui(() -> VALRATO.accountBind());
    }

    /**
     * cp is a JSON object keyed by PaymentInfo's members: uid (empty means the logged-in user),
     * amount, currency, billno, extrainfo, subject, subjectid, roleid, rolename, rolelevel,
     * serverid, servername. VALRATO sets appid and agent itself.
     */
    @Override
    public void payNew(Activity activity, Context context, String cp) {
        JSONObject o = parse(cp);
        PaymentInfo info = new PaymentInfo();
        info.setUid(o.optString("uid"));
        info.setAmount(o.optString("amount"));
        info.setCurrency(o.optString("currency"));
        info.setBillno(o.optString("billno"));
        info.setExtrainfo(o.optString("extrainfo"));
        info.setSubject(o.optString("subject"));
        info.setSubjectid(o.optString("subjectid"));
        info.setRoleid(o.optString("roleid"));
        info.setRolename(o.optString("rolename"));
        info.setRolelevel(o.optString("rolelevel"));
        info.setServerid(o.optString("serverid"));
        info.setServername(o.optString("servername"));
        VALRATO.payment(activity, info, new ApiListenerInfo() {
            @Override
            public void onSuccess(Object msg) {
                answer(PAY_CALLBACK, true, msg);
            }

            @Override
            public void onFail(String msg) {
                answer(PAY_CALLBACK, false, msg);
            }
        });
    }

    @Override
    public void createRoleLog(Activity activity, Context context, String content) {
        roleLog(activity, RoleExtData.TYPE_CREATEROLE, content);
    }

    @Override
    public void roleLvUpgradeLog(Activity activity, Context context, String content) {
        roleLog(activity, RoleExtData.TYPE_LEVELUP, content);
    }

    @Override
    public void enterSceneLog(Activity activity, Context context, String content) {
        roleLog(activity, RoleExtData.TYPE_ENTERSERVER, content);
    }

    @Override
    public void chongLog(Activity activity, Context context, String content) {
        roleLog(activity, RoleExtData.TYPE_PAYSUCCESS, content);
    }

    @Override
    public void buyItemLog(String content) {
    }

    @Override
    public void exitGame() {
    }

    /**
     * Sends the event key to VALRATO.logEvent with content's JSON fields as its map.
     */
    @Override
    public void api(String key, String content) {
        HashMap<String, Object> map = new HashMap<>();
        JSONObject o = parse(content);
        for (Iterator<String> it = o.keys(); it.hasNext(); ) {
            String k = it.next();
            map.put(k, o.opt(k));
        }
        ui(() -> VALRATO.logEvent(activity, key, map));
    }

    @Override
    public String query(String key, String content) {
        return "";
    }

    /**
     * content is a JSON object keyed by RoleExtData's members: roleId, roleName, roleLevel,
     * serverId, serverName, balance, vip, partyName, roleCTime, roleLevelMTime, charge.
     */
    private void roleLog(final Activity activity, int dataType, String content) {
        JSONObject o = parse(content);
        final RoleExtData data = new RoleExtData();
        data.setDataType(dataType);
        data.setRoleId(o.optString("roleId"));
        data.setRoleName(o.optString("roleName"));
        data.setRoleLevel(o.optString("roleLevel"));
        data.setServerId(o.optString("serverId"));
        data.setServerName(o.optString("serverName"));
        data.setBalance(o.optString("balance"));
        data.setVip(o.optString("vip"));
        data.setPartyName(o.optString("partyName"));
        data.setRoleCTime(o.optString("roleCTime"));
        data.setRoleLevelMTime(o.optString("roleLevelMTime"));
        data.setCharge(o.optString("charge", data.getCharge()));
        ui(() -> VALRATO.setExtData(activity, data));
    }

    /** Unity calls from its own thread; SDK calls that touch views or make Handlers run on the UI thread. */
    private void ui(Runnable r) {
        activity.runOnUiThread(r);
    }

    /** An empty or malformed string gives an empty object (and a log line). */
    private static JSONObject parse(String json) {
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            UnityMainActivity.log("SdkManager: not a JSON object: " + json);
            return new JSONObject();
        }
    }

    private static JSONObject result(boolean ok, Object msg) {
        JSONObject o = new JSONObject();
        try {
            o.put("code", ok ? "0" : "1").put("msg", String.valueOf(msg));
        } catch (Exception e) {
        }
        return o;
    }

    private static void answer(String name, boolean ok, Object msg) {
        SdkUnityFunction.CBUnity(name, result(ok, msg).toString());
    }
}
