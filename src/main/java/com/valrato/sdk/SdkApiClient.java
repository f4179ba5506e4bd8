/*
 * Builds and sends the SDK's server requests. Each method fills a fresh HashMap of string
 * parameters, adds a sign from SdkUtils.signParams over the entries put so far, and passes the
 * map, an endpoint path and the caller's ResponseCallback to ApiConfig.sendRequest. Most methods
 * first require a non-empty SdkGlobals.initToken; without it they show a toast and return without
 * sending. requestThirdLogin, reportEvent, requestFusionInit, requestThirdBind and requestInit
 * skip that check. Every method shares one lazily created DeviceInfo2 held by the singleton, which
 * supplies udid, version numbers and device details.
 */
package com.valrato.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.valrato.hw.LoginInfo;
import com.valrato.model.PaymentInfo;
import com.valrato.model.ProductInfo;
import com.valrato.model.RoleExtData;
import com.valrato.utils.DeviceInfo2;
import com.valrato.utils.EmulatorUtils;
import com.valrato.utils.SdkUtils;
import com.valrato.utils.ToastHelper;

import app.config.ApiConfig;
import app.config.SdkGlobals;
import app.network.ResponseCallback;

import java.util.HashMap;

/**
 * Singleton that builds one signed parameter map per server endpoint and hands it to
 * ApiConfig.sendRequest. Every map carries appid, device and ver, but the source of ver differs:
 * SdkGlobals.channel, SdkUtils.getChannel, the payment agent, or a caller argument.
 */
public class SdkApiClient {
    /**
     * Sent as the device parameter in every request; string concatenation turns the int 1 into
     * "1". Nothing in this class assigns it again, so every map carries the same value.
     */
    private static int deviceType = 1;
    /**
     * Holds the single object handed out by getInstance. It is created on the first call and kept
     * for the rest of the process.
     */
    private static SdkApiClient instance;
    /**
     * Cached device reader, built from the Context of the first method call that gets past its
     * init check. Later calls reuse it whatever Context they pass, so its values reflect that
     * first Context.
     */
    private DeviceInfo2 deviceInfo;

    /**
     * 获取SDK API客户端单例实例
     * @return SdkApiClient实例
     */
    public static SdkApiClient getInstance() {
        // Lazy creation: the first call builds the object and every later call returns that same
        // one. That is why all requests below share one deviceInfo cache.
        if (SdkApiClient.instance == null) {
            SdkApiClient.instance = new SdkApiClient();
        }
        return SdkApiClient.instance;
    }

    /**
     * 请求登出接口
     * @param context 应用上下文
     * @param callback 响应回调
     */
    void requestLogout(Context context, final ResponseCallback callback) {
        // TextUtils.isEmpty is true for both null and "", so either one stops the request here.
        // The toast shows a fixed message, and the method returns without calling sendRequest or
        // the callback, so a caller waiting on the callback hears nothing.
        if (TextUtils.isEmpty(SdkGlobals.initToken)) {
            new ToastHelper(context).showToast("\u8acb\u5148\u521d\u59cb\u5316SDK\uff01", true);
            return;
        }
        // Created only after the guard, so a rejected call never builds the DeviceInfo2.
        if (this.deviceInfo == null) {
            this.deviceInfo = new DeviceInfo2(context);
        }
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        // Prefixing with "" makes every value a String whatever its type, and a null becomes the
        // text "null". These entries are therefore never null in the map.
        hashMap.put("appid", "" + SdkGlobals.appId);
        hashMap.put("ver", "" + SdkGlobals.channel);
        hashMap.put("device", "" + deviceType);
        hashMap.put("udid", "" + this.deviceInfo.getDeviceUniqueId());
        hashMap.put("sdkversion", "" + this.deviceInfo.getAppVersion());
        hashMap.put("pkversion", "" + this.deviceInfo.getVersionCode());
        // requestid is the current time in milliseconds as decimal text, so two requests built
        // within the same millisecond carry the same value.
        hashMap.put("requestid", "" + System.currentTimeMillis());
        hashMap.put("token", "" + SdkGlobals.initToken);
        // signParams sees the map without a sign key. Any entry put after this call would be
        // missing from what was signed, so sign must stay the last put before sending.
        hashMap.put("sign", SdkUtils.signParams(hashMap));
        // The path comes from ApiConfig. The response, or its failure, is reported through the
        // callback that was passed in.
        ApiConfig.sendRequest(context, ApiConfig.logoutPath, callback, hashMap);
    }

    /**
     * Sends a third-party login with no init check. Token goes out as "null" when
     * SdkGlobals.initToken is null, because of the "" prefix. loginInfo must not be null: its
     * getLoginType call below would throw NullPointerException, unlike requestThirdBind, which
     * guards that case.
     */
    public void requestThirdLogin(final Context context, final LoginInfo loginInfo, final ResponseCallback callback) {
        if (this.deviceInfo == null) {
            this.deviceInfo = new DeviceInfo2(context);
        }
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("appid", "" + SdkGlobals.appId);
        hashMap.put("ver", "" + SdkGlobals.channel);
        hashMap.put("udid", "" + this.deviceInfo.getDeviceUniqueId());
        hashMap.put("token", "" + SdkGlobals.initToken);
        hashMap.put("device", "" + SdkApiClient.deviceType);
        hashMap.put("requestid", "" + System.currentTimeMillis());
        hashMap.put("third_type", "" + loginInfo.getLoginType());
        // No "" prefix here, so whatever buildLoginParams returns goes into the map as is,
        // including null.
        hashMap.put("verinfo", SdkUtils.buildLoginParams(loginInfo));
        hashMap.put("sign", SdkUtils.signParams(hashMap));
        ApiConfig.sendRequest(context, ApiConfig.hwThirdLoginPath, callback, hashMap);
    }

    /**
     * 创建支付订单
     * @param context 应用上下文
     * @param paymentInfo 支付信息
     * @param cutPay cut_pay参数
     * @param callback 响应回调
     */
    void requestPayOrder(final Context context, final PaymentInfo paymentInfo,String cutPay, final ResponseCallback callback) {
        // The same init guard as requestLogout: no token means a toast, an early return and no
        // callback.
        if (TextUtils.isEmpty(SdkGlobals.initToken)) {
            new ToastHelper(context).showToast("\u8acb\u5148\u521d\u59cb\u5316SDK\uff01", true);
            return;
        }
        if (this.deviceInfo == null) {
            this.deviceInfo = new DeviceInfo2(context);
        }
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        // Unlike most requests, appid and ver come from the PaymentInfo (its agent), not from
        // SdkGlobals. The caller's object therefore decides which app and channel the order is
        // filed under.
        hashMap.put("appid", "" + paymentInfo.getAppid());
        hashMap.put("ver", "" + paymentInfo.getAgent());
        hashMap.put("device", "" + SdkApiClient.deviceType);
        hashMap.put("udid", "" + this.deviceInfo.getDeviceUniqueId());
        hashMap.put("sdkversion", "" + this.deviceInfo.getAppVersion());
        hashMap.put("pkversion", "" + this.deviceInfo.getVersionCode());
        hashMap.put("requestid", "" + System.currentTimeMillis());
        hashMap.put("token", "" + SdkGlobals.initToken);
        // This writes back into the caller's PaymentInfo. When its uid is empty,
        // SdkGlobals.uid is stored there and stays after this call returns.
        if (TextUtils.isEmpty(paymentInfo.getUid())) {
            paymentInfo.setUid(SdkGlobals.uid);
        }
        hashMap.put("uid", "" + paymentInfo.getUid());
        hashMap.put("currency", "" + paymentInfo.getCurrency());
        hashMap.put("amount", "" + paymentInfo.getAmount());
        hashMap.put("billno", "" + paymentInfo.getBillno());
        hashMap.put("extrainfo", "" + paymentInfo.getExtrainfo());
        hashMap.put("subject", "" + paymentInfo.getSubject());
        hashMap.put("good_id", "" + paymentInfo.getSubjectid());
        hashMap.put("serverid", "" + paymentInfo.getServerid());
        hashMap.put("servername", "" + paymentInfo.getServername());
        hashMap.put("istest", "" + paymentInfo.getIstest());
        hashMap.put("rolename", "" + paymentInfo.getRolename());
        hashMap.put("rolelevel", "" + paymentInfo.getRolelevel());
        hashMap.put("roleid", "" + paymentInfo.getRoleid());
        // cut_pay is taken from the argument; a null cutPay is sent as the text "null".
        hashMap.put("cut_pay", "" + cutPay);
        // The sign covers every payment field above, including the uid that may have just been
        // filled in from SdkGlobals.
        hashMap.put("sign", SdkUtils.signParams(hashMap));
        ApiConfig.sendRequest(context, ApiConfig.orderPath, callback, hashMap);
    }

    /**
     * 上报角色信息
     * @param context 应用上下文
     * @param roleExtData 角色扩展数据
     * @param callback 响应回调
     */
    public void reportRoleData(final Context context, final RoleExtData roleExtData, final ResponseCallback callback) {
        if (TextUtils.isEmpty(SdkGlobals.initToken)) {
            new ToastHelper(context).showToast("\u8acb\u5148\u521d\u59cb\u5316SDK\uff01", true);
            return;
        }
        if (this.deviceInfo == null) {
            this.deviceInfo = new DeviceInfo2(context);
        }
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("appid", "" + SdkGlobals.appId);
        hashMap.put("ver", "" + SdkGlobals.channel);
        hashMap.put("device", "" + SdkApiClient.deviceType);
        hashMap.put("udid", "" + this.deviceInfo.getDeviceUniqueId());
        // scene is the role data type turned into text. The role fields after it are put without
        // the "" prefix.
        hashMap.put("scene", "" + roleExtData.getDataType());
        // With no "" prefix, a null getter result is stored as a null value rather than the text
        // "null". What signParams and sendRequest do with that is decided outside this class.
        hashMap.put("serverid", roleExtData.getServerId());
        hashMap.put("servername", roleExtData.getServerName());
        hashMap.put("roleid", roleExtData.getRoleId());
        hashMap.put("token", "" + SdkGlobals.initToken);
        // uid comes from SdkGlobals, not from the RoleExtData, so the report is filed under the
        // globally stored user.
        hashMap.put("uid", "" + SdkGlobals.uid);
        hashMap.put("rolename", roleExtData.getRoleName());
        hashMap.put("rolelevel", roleExtData.getRoleLevel());
        hashMap.put("viplevel", roleExtData.getVip());
        hashMap.put("roleCTime", roleExtData.getRoleCTime());
        hashMap.put("roleLevelMTime", roleExtData.getRoleLevelMTime());
        hashMap.put("charge", roleExtData.getCharge());
        // power is always sent as an empty string, whatever the role data holds.
        hashMap.put("power", "");
        hashMap.put("sign", SdkUtils.signParams(hashMap));
        ApiConfig.sendRequest(context, ApiConfig.roleInfoPath, callback, hashMap);
    }

    /**
     * This method has no init check, so the event goes out even when no token is set, and token
     * may then be null.
     */
    public void reportEvent(final Context context, final ProductInfo productInfo, final ResponseCallback callback) {
        if (this.deviceInfo == null) {
            this.deviceInfo = new DeviceInfo2(context);
        }
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("appid", "" + SdkGlobals.appId);
        hashMap.put("device", "" + SdkApiClient.deviceType);
        // ver is read through SdkUtils.getChannel(context) here, not from SdkGlobals.channel as in
        // the login and role requests.
        hashMap.put("ver", "" + SdkUtils.getChannel(context));
        hashMap.put("udid", "" + this.deviceInfo.getDeviceUniqueId());
        hashMap.put("requestid", "" + System.currentTimeMillis());
        hashMap.put("token", SdkGlobals.initToken);
        // These product values are stored without the "" prefix, so nulls stay null. productInfo
        // itself must be non-null, or its first getter throws NullPointerException.
        hashMap.put("event", productInfo.getEvent());
        hashMap.put("serverid", productInfo.getServerId());
        hashMap.put("ext", productInfo.getExt());
        hashMap.put("amount", productInfo.getAmount());
        hashMap.put("sign", SdkUtils.signParams(hashMap));
        ApiConfig.sendRequest(context, ApiConfig.eventReportPath, callback, hashMap);
    }

    /**
     * This sends the full device profile, with the caller's channel as ver, to a fixed path. It
     * has no init check, so it can run before a token exists.
     */
    public void requestFusionInit(final Context context, final String channel, final ResponseCallback callback) {
        if (this.deviceInfo == null) {
            this.deviceInfo = new DeviceInfo2(context);
        }
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("appid", "" + SdkGlobals.appId);
        // ver is the caller's channel argument; a null channel is sent as "null".
        hashMap.put("ver", "" + channel);
        hashMap.put("udid", "" + this.deviceInfo.getDeviceUniqueId());
        hashMap.put("device", "" + SdkApiClient.deviceType);
        hashMap.put("sdkversion", "" + this.deviceInfo.getAppVersion());
        hashMap.put("pkversion", "" + this.deviceInfo.getVersionCode());
        hashMap.put("requestid", "" + System.currentTimeMillis());
        // Device identifiers all come from the shared DeviceInfo2. idfa, idfv and caid below are
        // always sent as empty strings.
        hashMap.put("imei", "" + this.deviceInfo.getDeviceId());
        hashMap.put("idfa", "");
        hashMap.put("idfv", "");
        hashMap.put("mac", "" + this.deviceInfo.getMacAddress());
        hashMap.put("imsi", "" + this.deviceInfo.getSubscriberId());
        // android_id and oaid have no "" prefix, so a null from DeviceInfo2 stays null in the map.
        hashMap.put("android_id", this.deviceInfo.getAndroidId());
        hashMap.put("oaid", this.deviceInfo.getOaid());
        hashMap.put("caid", "");
        // simulator carries checkSimulator's result converted to text.
        hashMap.put("simulator", "" + EmulatorUtils.checkSimulator(context));
        // iscrack is the constant "1" on every call, independent of the device.
        hashMap.put("iscrack", "1");
        hashMap.put("model", "" + this.deviceInfo.getModel());
        hashMap.put("systeminfo", "" + this.deviceInfo.getSystemInfo());
        hashMap.put("sysversion", "" + this.deviceInfo.getOsVersion());
        hashMap.put("serial", "" + this.deviceInfo.getSerial());
        hashMap.put("screen", "" + this.deviceInfo.getResolution());
        hashMap.put("ua", "" + this.deviceInfo.getUserAgent(context));
        hashMap.put("sign", SdkUtils.signParams(hashMap));
        // The path is a literal string here, not an ApiConfig field.
        ApiConfig.sendRequest(context, "/api/game/fusionInit", callback, hashMap);
    }

    /**
     * 聚合支付下单
     * @param context 应用上下文
     * @param verinfo 验证信息
     * @param paymentInfo 支付信息
     * @param callback 响应回调
     */
    public void requestFusionOrder(final Context context,final String verinfo, final PaymentInfo paymentInfo, final ResponseCallback callback) {
        if (TextUtils.isEmpty(SdkGlobals.initToken)) {
            new ToastHelper(context).showToast("\u8acb\u5148\u521d\u59cb\u5316SDK\uff01", true);
            return;
        }
        if (this.deviceInfo == null) {
            this.deviceInfo = new DeviceInfo2(context);
        }
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        // As in requestPayOrder, appid and ver come from the PaymentInfo's appid and agent.
        hashMap.put("appid", "" + paymentInfo.getAppid());
        hashMap.put("ver", "" + paymentInfo.getAgent());
        hashMap.put("device", "" + SdkApiClient.deviceType);
        hashMap.put("udid", "" + this.deviceInfo.getDeviceUniqueId());
        hashMap.put("sdkversion", "" + this.deviceInfo.getAppVersion());
        hashMap.put("pkversion", "" + this.deviceInfo.getVersionCode());
        hashMap.put("requestid", "" + System.currentTimeMillis());
        hashMap.put("token", "" + SdkGlobals.initToken);
        // verinfo is the caller's argument; a null value is sent as "null".
        hashMap.put("verinfo", "" + verinfo);
        hashMap.put("billno", "" + paymentInfo.getBillno());
        hashMap.put("amount", "" + paymentInfo.getAmount());
        hashMap.put("extrainfo", "" + paymentInfo.getExtrainfo());
        hashMap.put("serverid", "" + paymentInfo.getServerid());
        hashMap.put("servername", "" + paymentInfo.getServername());
        hashMap.put("istest", "" + paymentInfo.getIstest());
        hashMap.put("rolename", "" + paymentInfo.getRolename());
        hashMap.put("rolelevel", "" + paymentInfo.getRolelevel());
        hashMap.put("roleid", "" + paymentInfo.getRoleid());
        // This has the same write-back as requestPayOrder: an empty uid on the caller's
        // PaymentInfo is replaced with SdkGlobals.uid. It only needs to run before the uid
        // put and the sign put.
        if (TextUtils.isEmpty(paymentInfo.getUid())) {
            paymentInfo.setUid(SdkGlobals.uid);
        }
        hashMap.put("uid", "" + paymentInfo.getUid());
        hashMap.put("subject", "" + paymentInfo.getSubject());
        hashMap.put("good_id", "" + paymentInfo.getSubjectid());
        hashMap.put("currency", "" + paymentInfo.getCurrency());
        hashMap.put("sign", SdkUtils.signParams(hashMap));
        // The order path is a literal, separate from ApiConfig.orderPath used by requestPayOrder.
        ApiConfig.sendRequest(context, "/api/pay/fusionorder", callback, hashMap);
    }

    /**
     * Checks an order by billno, sent as order_id, together with the global uid. infotext is
     * optional and changes which keys are signed.
     */
    public void queryOrder(final Context context, final String billno, final String infotext, final ResponseCallback callback) {
        if (TextUtils.isEmpty(SdkGlobals.initToken)) {
            new ToastHelper(context).showToast("\u8acb\u5148\u521d\u59cb\u5316SDK\uff01", true);
            return;
        }
        if (this.deviceInfo == null) {
            this.deviceInfo = new DeviceInfo2(context);
        }
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("appid", "" + SdkGlobals.appId);
        hashMap.put("ver", "" + SdkUtils.getChannel(context));
        hashMap.put("device", "" + SdkApiClient.deviceType);
        hashMap.put("udid", "" + this.deviceInfo.getDeviceUniqueId());
        hashMap.put("requestid", "" + System.currentTimeMillis());
        hashMap.put("order_id", "" + billno);
        hashMap.put("uid", "" + SdkGlobals.uid);
        // infotext is added only when non-empty. With null or "" the key is absent altogether, so
        // the signed set of keys differs between the two cases.
        if (!TextUtils.isEmpty(infotext)) {
            hashMap.put("infotext", infotext);
        }
        // No "" prefix, but the guard above has already ensured the token is non-empty at this
        // point.
        hashMap.put("token", SdkGlobals.initToken);
        hashMap.put("sign", SdkUtils.signParams(hashMap));
        ApiConfig.sendRequest(context, ApiConfig.verifyOrderPath, callback, hashMap);
    }

    /**
     * 账号登录
     * @param context 应用上下文
     * @param ltype 登录类型
     * @param uname 用户名
     * @param password 密码
     * @param mobile 手机号
     * @param verifyCode 验证码
     * @param callback 响应回调
     */
    public void requestAccountLogin(final Context context, final String ltype, final String uname, final String password, final String mobile, final String verifyCode, final ResponseCallback callback) {
        // The same init guard; without a token no login is attempted and the callback is not
        // called.
        if (TextUtils.isEmpty(SdkGlobals.initToken)) {
            new ToastHelper(context).showToast("\u8acb\u5148\u521d\u59cb\u5316SDK\uff01", true);
            return;
        }
        if (this.deviceInfo == null) {
            this.deviceInfo = new DeviceInfo2(context);
        }
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("appid", "" + SdkGlobals.appId);
        hashMap.put("ver", "" + SdkGlobals.channel);
        hashMap.put("device", "" + SdkApiClient.deviceType);
        hashMap.put("udid", "" + this.deviceInfo.getDeviceUniqueId());
        hashMap.put("sdkversion", "" + this.deviceInfo.getAppVersion());
        hashMap.put("pkversion", "" + this.deviceInfo.getVersionCode());
        hashMap.put("requestid", "" + System.currentTimeMillis());
        hashMap.put("token", "" + SdkGlobals.initToken);
        // ltype, uname, password and mobile are converted to text, so a null argument is sent as
        // "null".
        hashMap.put("ltype", "" + ltype);
        hashMap.put("uname", "" + uname);
        hashMap.put("password", "" + password);
        hashMap.put("mobile", "" + mobile);
        // verify_code has no "" prefix, so a null verifyCode stays null. requestRegister prefixes
        // the same field.
        hashMap.put("verify_code", verifyCode);
        hashMap.put("simulator", "" + EmulatorUtils.checkSimulator(context));
        hashMap.put("sign", SdkUtils.signParams(hashMap));
        ApiConfig.sendRequest(context, ApiConfig.loginPath, callback, hashMap);
    }

    /**
     * Sends a Google purchase for server validation. It requires a token, but token itself is not
     * put in this map; uid comes from SdkGlobals, and the remaining fields are the caller's
     * arguments as text.
     */
    public void validateGooglePurchase(final Context context, final String orderId, final String amount, final String productIds, final String accessToken, final String currency, final String realAmount, final ResponseCallback callback) {
        if (TextUtils.isEmpty(SdkGlobals.initToken)) {
            new ToastHelper(context).showToast("\u8acb\u5148\u521d\u59cb\u5316SDK\uff01", true);
            return;
        }
        if (this.deviceInfo == null) {
            this.deviceInfo = new DeviceInfo2(context);
        }
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("appid", "" + SdkGlobals.appId);
        hashMap.put("ver", "" + SdkGlobals.channel);
        hashMap.put("udid", "" + this.deviceInfo.getDeviceUniqueId());
        hashMap.put("device", "" + SdkApiClient.deviceType);
        hashMap.put("uid", "" + SdkGlobals.uid);
        hashMap.put("order_id", "" + orderId);
        hashMap.put("product_ids", "" + productIds);
        // sandbox is always an empty string here.
        hashMap.put("sandbox", "");
        hashMap.put("amount", "" + amount);
        hashMap.put("currency", "" + currency);
        hashMap.put("real_amount", "" + realAmount);
        hashMap.put("access_token", "" + accessToken);
        // These keys are sdkver and pkver rather than the sdkversion and pkversion used elsewhere,
        // though they carry the same DeviceInfo2 values.
        hashMap.put("sdkver", "" + this.deviceInfo.getAppVersion());
        hashMap.put("pkver", "" + this.deviceInfo.getVersionCode());
        hashMap.put("requestid", "" + System.currentTimeMillis());
        // The app's package name goes into the map as returned, with no "" prefix.
        hashMap.put("packagename", SdkUtils.getAppPackageName(context));
        hashMap.put("sign", SdkUtils.signParams(hashMap));
        // The validation path is a literal string.
        ApiConfig.sendRequest(context, "/api/paycb/validateGoogleReceipt", callback, hashMap);
    }

    /**
     * 请求防沉迷在线接口
     * @param context 应用上下文
     * @param callback 响应回调
     */
    public void requestAntiOnline(final Context context, final ResponseCallback callback) {
        if (TextUtils.isEmpty(SdkGlobals.initToken)) {
            new ToastHelper(context).showToast("\u8acb\u5148\u521d\u59cb\u5316SDK\uff01", true);
            return;
        }
        if (this.deviceInfo == null) {
            this.deviceInfo = new DeviceInfo2(context);
        }
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("appid", "" + SdkGlobals.appId);
        hashMap.put("device", "" + SdkApiClient.deviceType);
        // ver comes from SdkUtils.getChannel(context), as in reportEvent and queryOrder.
        hashMap.put("ver", "" + SdkUtils.getChannel(context));
        hashMap.put("uid", "" + SdkGlobals.uid);
        hashMap.put("udid", "" + this.deviceInfo.getDeviceUniqueId());
        // No "" prefix is needed here: the guard guarantees a non-empty token.
        hashMap.put("token", SdkGlobals.initToken);
        hashMap.put("requestid", "" + System.currentTimeMillis());
        hashMap.put("sign", SdkUtils.signParams(hashMap));
        ApiConfig.sendRequest(context, ApiConfig.antiOnlinePath, callback, hashMap);
    }

    /**
     * 第三方账号请求
     * @param context 应用上下文
     * @param loginInfo 登录信息
     * @param callback 响应回调
     */
    public void requestThirdBind(final Context context, final LoginInfo loginInfo, final ResponseCallback callback) {
        // No init check: a bind request is sent even without a token, and token is then "null"
        // through the "" prefix below.
        if (this.deviceInfo == null) {
            this.deviceInfo = new DeviceInfo2(context);
        }
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("appid", "" + SdkGlobals.appId);
        hashMap.put("ver", "" + SdkGlobals.channel);
        hashMap.put("udid", "" + this.deviceInfo.getDeviceUniqueId());
        hashMap.put("token", "" + SdkGlobals.initToken);
        hashMap.put("device", "" + SdkApiClient.deviceType);
        hashMap.put("sdkversion", "" + this.deviceInfo.getAppVersion());
        hashMap.put("pkversion", "" + this.deviceInfo.getVersionCode());
        hashMap.put("requestid", "" + System.currentTimeMillis());
        // A null loginInfo gives an empty third_type instead of throwing. For a LoginInfo with
        // login type 2, third_type becomes "2".
        hashMap.put("third_type", (loginInfo != null) ? (loginInfo.getLoginType() + "") : "");
        // loginInfo is passed to buildLoginParams even when null. The result is turned into text,
        // so a null return is sent as "null".
        hashMap.put("verinfo", "" + SdkUtils.buildLoginParams(loginInfo));
        hashMap.put("simulator", "" + EmulatorUtils.checkSimulator(context));
        hashMap.put("sign", SdkUtils.signParams(hashMap));
        ApiConfig.sendRequest(context, ApiConfig.thirdBindPath, callback, hashMap);
    }

    /**
     * ftype is sent unchanged, and ver comes from the channel.
     */
    public void requestPageUrls(final Context context, final String ftype, final ResponseCallback callback) {
        if (TextUtils.isEmpty(SdkGlobals.initToken)) {
            new ToastHelper(context).showToast("\u8acb\u5148\u521d\u59cb\u5316SDK\uff01", true);
            return;
        }
        if (this.deviceInfo == null) {
            this.deviceInfo = new DeviceInfo2(context);
        }
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("appid", "" + SdkGlobals.appId);
        hashMap.put("ver", "" + SdkUtils.getChannel(context));
        hashMap.put("udid", "" + this.deviceInfo.getDeviceUniqueId());
        hashMap.put("device", "" + SdkApiClient.deviceType);
        hashMap.put("sdkversion", "" + this.deviceInfo.getAppVersion());
        hashMap.put("pkversion", "" + this.deviceInfo.getVersionCode());
        hashMap.put("requestid", "" + System.currentTimeMillis());
        // Safe to put unprefixed only because the guard above rejects an empty token.
        hashMap.put("token", SdkGlobals.initToken);
        hashMap.put("ftype", ftype);
        hashMap.put("sign", SdkUtils.signParams(hashMap));
        ApiConfig.sendRequest(context, ApiConfig.sdkUrlPath, callback, hashMap);
    }

    /**
     * Checks an amount. The first string argument is sent as ver and the second as amount, with
     * uid and token from SdkGlobals.
     */
    void requestAmountCheck(final Context context, final String s, final String s2, final ResponseCallback callback) {
        if (TextUtils.isEmpty(SdkGlobals.initToken)) {
            new ToastHelper(context).showToast("\u8acb\u5148\u521d\u59cb\u5316SDK\uff01", true);
            return;
        }
        if (this.deviceInfo == null) {
            this.deviceInfo = new DeviceInfo2(context);
        }
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("appid", "" + SdkGlobals.appId);
        hashMap.put("device", "" + SdkApiClient.deviceType);
        hashMap.put("udid", "" + this.deviceInfo.getDeviceUniqueId());
        hashMap.put("sdkversion", "" + this.deviceInfo.getAppVersion());
        hashMap.put("pkversion", "" + this.deviceInfo.getVersionCode());
        hashMap.put("requestid", "" + System.currentTimeMillis());
        hashMap.put("token", "" + SdkGlobals.initToken);
        hashMap.put("uid", "" + SdkGlobals.uid);
        // ver comes from the argument, not from the channel, unlike most requests here. A null
        // argument is sent as "null".
        hashMap.put("ver", "" + s);
        hashMap.put("amount", "" + s2);
        hashMap.put("sign", SdkUtils.signParams(hashMap));
        ApiConfig.sendRequest(context, ApiConfig.antiCheckPath, callback, hashMap);
    }

    /**
     * 请求注册
     * @param context 应用上下文
     * @param ltype 登录类型（为"email"时以email字段提交账号）
     * @param uname 用户名
     * @param password 密码
     * @param mobile 手机号
     * @param verifyCode 验证码
     * @param callback 响应回调
     */
    public void requestRegister(final Context context, final String ltype, final String uname, final String password, final String mobile, final String verifyCode, final ResponseCallback callback) {
        // The same init guard; registration is not attempted without a token.
        if (TextUtils.isEmpty(SdkGlobals.initToken)) {
            new ToastHelper(context).showToast("\u8acb\u5148\u521d\u59cb\u5316SDK\uff01", true);
            return;
        }
        if (this.deviceInfo == null) {
            this.deviceInfo = new DeviceInfo2(context);
        }
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("appid", "" + SdkGlobals.appId);
        hashMap.put("ver", "" + SdkGlobals.channel);
        hashMap.put("device", "" + SdkApiClient.deviceType);
        hashMap.put("udid", "" + this.deviceInfo.getDeviceUniqueId());
        hashMap.put("sdkversion", "" + this.deviceInfo.getAppVersion());
        hashMap.put("pkversion", "" + this.deviceInfo.getVersionCode());
        hashMap.put("requestid", "" + System.currentTimeMillis());
        hashMap.put("token", "" + SdkGlobals.initToken);
        // The key depends on ltype, but the value is "" + uname in both branches. For example,
        // ltype "email" with uname "a@b" gives email="a@b", and any other ltype gives uname="a@b".
        // A null ltype throws NullPointerException at equals before anything is sent.
        hashMap.put(ltype.equals("email") ? "email" : "uname", ltype.equals("email") ? ("" + uname) : ("" + uname));
        hashMap.put("password", "" + password);
        hashMap.put("mobile", "" + mobile);
        hashMap.put("verify_code", "" + verifyCode);
        // ltype is also sent on its own, so the server receives both the chosen key and the type
        // that chose it.
        hashMap.put("ltype", "" + ltype);
        hashMap.put("simulator", "" + EmulatorUtils.checkSimulator(context));
        hashMap.put("sign", SdkUtils.signParams(hashMap));
        ApiConfig.sendRequest(context, ApiConfig.registerPath, callback, hashMap);
    }

    /**
     * This sends the same device profile as requestFusionInit plus packagename, with channel as
     * ver, to initPath. It has no init check.
     */
    void requestInit(final Context context, final String channel, final ResponseCallback callback) {
        if (this.deviceInfo == null) {
            this.deviceInfo = new DeviceInfo2(context);
        }
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("appid", "" + SdkGlobals.appId);
        hashMap.put("ver", "" + channel);
        hashMap.put("device", "" + SdkApiClient.deviceType);
        hashMap.put("udid", "" + this.deviceInfo.getDeviceUniqueId());
        hashMap.put("imei", "" + this.deviceInfo.getDeviceId());
        hashMap.put("screen", "" + this.deviceInfo.getResolution());
        hashMap.put("serial", "" + this.deviceInfo.getSerial());
        hashMap.put("systeminfo", "" + this.deviceInfo.getSystemInfo());
        hashMap.put("requestid", "" + System.currentTimeMillis());
        hashMap.put("sysversion", "" + this.deviceInfo.getOsVersion());
        hashMap.put("sdkversion", "" + this.deviceInfo.getAppVersion());
        hashMap.put("pkversion", "" + this.deviceInfo.getVersionCode());
        hashMap.put("model", "" + this.deviceInfo.getModel());
        hashMap.put("imsi", "" + this.deviceInfo.getSubscriberId());
        hashMap.put("mac", "" + this.deviceInfo.getMacAddress());
        hashMap.put("idfa", "");
        hashMap.put("idfv", "");
        hashMap.put("caid", "");
        hashMap.put("iscrack", "1");
        hashMap.put("ua", "" + this.deviceInfo.getUserAgent(context));
        hashMap.put("oaid", this.deviceInfo.getOaid());
        hashMap.put("android_id", this.deviceInfo.getAndroidId());
        hashMap.put("packagename", SdkUtils.getAppPackageName(context));
        // Emulator detection runs on every init request, just before signing.
        hashMap.put("simulator", "" + EmulatorUtils.checkSimulator(context));
        // The sign covers the whole device profile and packagename assembled above.
        hashMap.put("sign", SdkUtils.signParams(hashMap));
        ApiConfig.sendRequest(context, ApiConfig.initPath, callback, hashMap);
    }

    /**
     * channel is sent as ver.
     */
    public void requestFusionLogin(final Context context, final String channel, final String verinfo, final ResponseCallback callback) {
        // The same init guard; fusion login needs a token.
        if (TextUtils.isEmpty(SdkGlobals.initToken)) {
            new ToastHelper(context).showToast("\u8acb\u5148\u521d\u59cb\u5316SDK\uff01", true);
            return;
        }
        if (this.deviceInfo == null) {
            this.deviceInfo = new DeviceInfo2(context);
        }
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("appid", "" + SdkGlobals.appId);
        // ver is the channel argument; a null value is sent as "null".
        hashMap.put("ver", "" + channel);
        hashMap.put("device", "" + SdkApiClient.deviceType);
        hashMap.put("udid", "" + this.deviceInfo.getDeviceUniqueId());
        hashMap.put("sdkversion", "" + this.deviceInfo.getAppVersion());
        hashMap.put("pkversion", "" + this.deviceInfo.getVersionCode());
        hashMap.put("requestid", "" + System.currentTimeMillis());
        hashMap.put("token", "" + SdkGlobals.initToken);
        // verinfo is the caller's argument as text.
        hashMap.put("verinfo", "" + verinfo);
        hashMap.put("sign", SdkUtils.signParams(hashMap));
        // The login path is a literal string, not an ApiConfig field.
        ApiConfig.sendRequest(context, "/api/member/fusionlogin", callback, hashMap);
    }

    /**
     * 请求短信验证码
     * @param context 应用上下文
     * @param mobile 手机号
     * @param callback 响应回调
     */
    public void requestSmsCode(final Context context, final String mobile, final ResponseCallback callback) {
        if (TextUtils.isEmpty(SdkGlobals.initToken)) {
            new ToastHelper(context).showToast("\u8acb\u5148\u521d\u59cb\u5316SDK\uff01", true);
            return;
        }
        if (this.deviceInfo == null) {
            this.deviceInfo = new DeviceInfo2(context);
        }
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("appid", "" + SdkGlobals.appId);
        hashMap.put("ver", "" + SdkGlobals.channel);
        hashMap.put("device", "" + SdkApiClient.deviceType);
        hashMap.put("udid", "" + this.deviceInfo.getDeviceUniqueId());
        hashMap.put("sdkversion", "" + this.deviceInfo.getAppVersion());
        hashMap.put("pkversion", "" + this.deviceInfo.getVersionCode());
        hashMap.put("requestid", "" + System.currentTimeMillis());
        hashMap.put("token", "" + SdkGlobals.initToken);
        // The phone number is sent as given; a null mobile is sent as "null".
        hashMap.put("mobile", "" + mobile);
        hashMap.put("sign", SdkUtils.signParams(hashMap));
        ApiConfig.sendRequest(context, ApiConfig.smsCodePath, callback, hashMap);
    }

    /**
     * This request carries no udid, unlike every other request here, and it goes to updatePath
     * with channel as ver.
     */
    public void requestUpdateCheck(final Context context, final String channel, final ResponseCallback callback) {
        if (TextUtils.isEmpty(SdkGlobals.initToken)) {
            new ToastHelper(context).showToast("\u8acb\u5148\u521d\u59cb\u5316SDK\uff01", true);
            return;
        }
        if (this.deviceInfo == null) {
            this.deviceInfo = new DeviceInfo2(context);
        }
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("appid", "" + SdkGlobals.appId);
        // ver is the caller's channel argument; a null value is sent as "null".
        hashMap.put("ver", "" + channel);
        hashMap.put("device", "" + SdkApiClient.deviceType);
        hashMap.put("sdkversion", "" + this.deviceInfo.getAppVersion());
        hashMap.put("pkversion", "" + this.deviceInfo.getVersionCode());
        hashMap.put("requestid", "" + System.currentTimeMillis());
        // Unprefixed, but the guard above ensures the token is non-empty.
        hashMap.put("token", SdkGlobals.initToken);
        hashMap.put("sign", SdkUtils.signParams(hashMap));
        // The path is ApiConfig.updatePath, and the answer goes to the callback.
        ApiConfig.sendRequest(context, ApiConfig.updatePath, callback, hashMap);
    }

}
