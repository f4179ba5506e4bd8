package app.config;

import android.content.Context;

import com.valrato.utils.AccountManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Runtime state of the SDK: filled from the init config (InitData.applyConfig), the login reply
 * (SdkUtils.onLoginSuccess), the switch config (SdkUtils.fetchSwitchConfig) and the web pages
 * (JsInterface), and read everywhere. The names are the SDK's own; the comments say what each
 * value carries.
 */
public class SdkGlobals {
    // VALRATO.initInterface
    public static int retryCount;                 // app id sent as "appid"
    public static String channelId = "";

    // SdkUtils.getChannel: the channel sent as "ver"
    public static String deviceId = "";

    // InitData.applyConfig (init config)
    public static String serverName = "";         // init token; empty means init not done
    public static String defaultChannel = "";     // float view kind: "df..." or "hf..."
    public static String onlineFlag = "";
    public static String authFlag = "";
    public static String payFlag = "";
    public static String floatFlag = "";
    public static String protocolFlag = "";
    public static String regFlag = "";
    public static String orderFlag = "";
    public static String reportFlag = "";         // "0" turns the heartbeat off
    public static String sdkFlag = "";            // heartbeat interval in seconds
    public static String token = "";
    public static String visitorFlag = "";        // "1" shows platform register
    public static String lastOrderId = "";        // visitor login: "1" on, "0" closed
    public static String sessionId = "";
    public static String switchFlag = "";
    public static String platformType = "";       // "1" requires the protocol checkbox
    public static String nickname = "";           // user agreement page
    public static String mobile = "";             // privacy page
    public static String appKey = "";
    public static String realName = "";
    public static String idCard = "";             // bind page URL
    public static String phone = "";
    public static String fFlag = "";
    public static String gFlag = "";
    public static String hFlag = "";              // "1" checks pending orders

    // Login reply and real-name page
    public static String gameName = "";           // uid
    public static String channelName = "";        // birthday
    public static String accountFlag = "";        // is_play
    public static String bindFlag = "";           // sinterval
    public static String noticeFlag = "";         // einterval
    public static String serviceFlag = "";        // onlinetime
    public static String secondaryAppId = "";     // mode
    public static boolean autoLogin;
    public static boolean debugMode;              // logged in: set at login, cleared by switchAccount
    public static boolean visitorMode;
    public static int sequence;

    // SdkUtils.fetchSwitchConfig (page URLs)
    public static String sessionToken = "";
    public static String userName = "";
    public static String passwordHash = "";
    public static String authCode = "";
    public static String orderNo = "";
    public static String payAmount = "";          // real-name page
    public static String productId = "";          // instructions page
    public static String currency = "";           // questionnaire page
    public static String productName = "";        // login activity page
    public static String serverId = "";           // user center page

    // Read only: nothing in the SDK sets them, so they stay empty.
    public static String exitUrl = "";
    public static String billFlag = "";

    // JsInterface.JavascriptClosePay: the order still to check
    public static String lastUserId = "";

    /**
     * The account logged in last (keys user, pwd, uid, time).
     */
    public static Map<String, String> accountInfo = new HashMap<>();

    public static int getResId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getColorByName(Context context, String name) {
        return context.getResources().getColor(getResId(context, name, "color"));
    }

    /**
     * Keeps the account as the current one and copies the saved account list (AccountStore,
     * already updated by the caller) to the file cache in external storage (AccountCache).
     */
    public static void saveAccount(Context context, String user, String pwd, String uid, String time) {
        accountInfo.put("user", user);
        accountInfo.put("pwd", pwd);
        accountInfo.put("uid", uid);
        accountInfo.put("time", time);
        AccountManager.saveAccounts(context);
    }
}
