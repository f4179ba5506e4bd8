package app.config;

/**
 * Values of assets/hnsb_config.json, filled by ConfigLoader when the application starts.
 */
public class AgreementLinks {
    // "channel"
    public static String isDebug = "";            // isdebug: "1" also logs requests
    public static String isTest = "";             // istest: "1" uses the test hosts
    public static String gameChannelId = "";      // gameChannelID
    public static String isDalsaBex = "";         // isrhsdk: "1" sends every call to Dalsabex
    public static String simulator = "";
    public static String isOpenGuide = "";        // isopenguide: "0" skips the agreement screen
    public static String webClientId = "";        // web_client_id: Google sign-in server client id
    public static String advertisingType = "";
    public static String appId = "";
    public static String appName = "";

    // "sdk"
    public static String userAgreement = "";     // agreement
    public static String privacyPolicy = "";      // privacy
    public static String childPrivacy = "";       // children
    public static String channelCode = "";        // ver: channel used when the APK names none
    public static String versionName = "";        // version: sent as the SDK version
}
