package app.config;

import android.content.Context;

import com.valrato.utils.AccountManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Runtime state of the SDK: filled from the init config (InitData.applyConfig), the login reply
 * (SdkUtils.onLoginSuccess), the switch config (SdkUtils.fetchSwitchConfig) and the web pages
 * (JsInterface), and read everywhere.
 */
public class SdkGlobals {
    // VALRATO.initInterface
    public static int appId;                      // sent as "appid"
    public static String channelId = "";

    // SdkUtils.getChannel: the channel sent as "ver"
    public static String channel = "";

    // InitData.applyConfig (init config)
    public static String initToken = "";          // sent as "token"; empty means init not done
    public static String floatType = "";          // float view kind: "df..." or "hf..."
    public static String isFloat = "";            // "1" shows the float ball and asks for page 1
    public static String page4Flag = "";          // "1" asks for page 4
    public static String page2Flag = "";          // "1" asks for page 2
    public static String page3Flag = "";          // "1" asks for page 3
    public static String page5Flag = "";          // "1" asks for page 5
    public static String questionnaireFlag = "";  // "1" asks for the questionnaire page
    public static String orderFlag = "";
    public static String onlineReportFlag = "";   // "0" turns the heartbeat off
    public static String onlineReportInterval = ""; // heartbeat interval in seconds
    public static String token = "";
    public static String isRegister = "";         // "1" shows platform register
    public static String isVisitor = "";          // visitor login: "1" on, "0" closed
    public static String sessionId = "";
    public static String isInvite = "";           // "1" shows the invitation code row
    public static String isProtocol = "";         // "1" requires the protocol checkbox
    public static String userProtocolUrl = "";
    public static String privacyProtocolUrl = "";
    public static String appKey = "";
    public static String findPwdUrl = "";
    public static String bindUrl = "";
    public static String phone = "";
    public static String fFlag = "";
    public static String gFlag = "";
    public static String hFlag = "";              // "1" checks pending orders

    // Login reply and real-name page
    public static String uid = "";
    public static String birthday = "";
    public static String isPlay = "";
    public static String startInterval = "";      // sinterval: start of the play window
    public static String endInterval = "";        // einterval: end of the play window
    public static String onlineTime = "";         // play time allowed, in seconds
    public static String mode = "";
    public static boolean autoLogin;
    public static boolean isOnline;               // logged in: set at login, cleared by switchAccount
    public static boolean visitorMode;
    public static int txtType;                    // txtType of the instructions page

    // SdkUtils.fetchSwitchConfig (page URLs)
    public static String userUrl = "";
    public static String page2Url = "";
    public static String page3Url = "";
    public static String page4Url = "";
    public static String page5Url = "";
    public static String realNameUrl = "";
    public static String instructionsUrl = "";
    public static String questionnaireUrl = "";
    public static String loginActivityUrl = "";
    public static String userCenterUrl = "";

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
