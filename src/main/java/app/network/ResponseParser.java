/*
 * Each parse method builds a JSONObject from the whole answer, takes code and msg from the top
 * level, and reads the other fields from the "data" object. optString returns "" for an absent
 * key, so a field the server leaves out comes back empty rather than causing an error. Some values
 * go into setters whose names differ from the JSON key, and the inline notes give their meaning.
 * Text that is not a JSON object throws JSONException from the constructor to the caller, and a
 * new model is built on each call.
 */
package app.network;

import com.valrato.model.DeviceDetail;
import com.valrato.model.DeviceInfo2;
import com.valrato.model.LoginInfo;
import com.valrato.model.OrderInfo;
import com.valrato.model.PaymentInfo2;
import com.valrato.model.SessionInfo;
import com.valrato.model.SwitchInfo;
import com.valrato.model.UserAccount;
import com.valrato.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a server answer {"code": "...", "msg": "...", "data": {...}} into the model its caller
 * reads. Each model carries the code ("0" = success) and the msg.
 */
public class ResponseParser {

    /**
     * optJSONObject returns null when "data" is absent, null, or not an object, such as a string
     * or an array. The empty object returned instead makes every later optString give "".
     */
    private static JSONObject data(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        return data != null ? data : new JSONObject();
    }

    /** Init and fusion init config (InitData.applyConfig, Dalsabex.handleResult). */
    public static PaymentInfo2 parseSdkInit(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        JSONObject d = data(json);
        PaymentInfo2 info = new PaymentInfo2();
        // optString turns a numeric code into text, so both 0 and "0" read as "0".
        info.setCode(json.optString("code"));
        info.setMsg(json.optString("msg"));
        info.setInitToken(d.optString("token"));
        info.setFloatType(d.optString("channel"));      // float view kind "df"/"hf"
        info.setIsFloat(d.optString("is_float"));
        info.setPage2Flag(d.optString("page_2"));
        info.setPage3Flag(d.optString("page_3"));
        info.setPage4Flag(d.optString("page_4"));
        info.setPage5Flag(d.optString("page_5"));
        info.setQuestionnaireFlag(d.optString("page_30"));
        info.setGoodsDesc(d.optString("is_realname"));      // real-name check before pay; page 20
        info.setOnlineReportFlag(d.optString("is_online"));
        info.setOnlineReportInterval(d.optString("online_interval")); // seconds
        info.setIsRegister(d.optString("is_register"));
        info.setIsVisitor(d.optString("is_visitor"));
        info.setIsInvite(d.optString("is_invite"));
        info.setIsProtocol(d.optString("is_protocol"));
        info.setUserProtocolUrl(d.optString("agreement_url"));
        info.setPrivacyProtocolUrl(d.optString("privacy_url"));
        info.setFindPwdUrl(d.optString("findpwd_url"));
        info.setBindUrl(d.optString("bind_url"));
        info.setChannelId(d.optString("check_pay"));        // "1" checks pending orders
        info.setPlatform(d.optString("platform"));          // fusion: "1" opens LoginActivity
        return info;
    }

    /** Login, register, third-party and fusion login answers. */
    public static DeviceDetail parseLogin(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        JSONObject d = data(json);
        DeviceDetail detail = new DeviceDetail();
        detail.setCode(json.optString("code"));
        detail.setMsg(json.optString("msg"));
        // A numeric txt_type such as 2 is read back as the text "2".
        detail.setTxtType(d.optString("txt_type"));
        detail.setUid(d.optString("uid"));
        detail.setUserName(d.optString("uname"));
        detail.setPassword(d.optString("password"));
        detail.setTime(d.optString("time"));
        detail.setIsNew(d.optString("is_new"));
        detail.setBirthday(d.optString("birthday"));
        detail.setIsPlay(d.optString("is_play"));
        detail.setStartInterval(d.optString("sinterval"));
        detail.setEndInterval(d.optString("einterval"));
        detail.setOnlineTime(d.optString("onlinetime"));
        detail.setMode(d.optString("mode"));
        detail.setUserUrl(d.optString("userurl"));
        detail.setGameUrl(d.optString("gameurl"));
        detail.setGameToken(d.optString("gametoken"));
        detail.setAuth(d.optString("auth"));
        return detail;
    }

    /** Update check. */
    public static LoginInfo parseUpdate(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        JSONObject d = data(json);
        LoginInfo info = new LoginInfo();
        // The result is true only when the code text is exactly "0", and any other code, including
        // an absent one, gives false.
        info.setSuccess("0".equals(json.optString("code")));
        info.setMsg(json.optString("msg"));
        // The result is true only for "1", so "0", an empty value or any other value means no
        // update.
        info.setIsUpdate("1".equals(d.optString("is_update")));
        info.setUpdateType(d.optString("update_type"));     // "2" may be skipped
        info.setUrl(d.optString("url"));
        info.setContent(d.optString("content"));
        return info;
    }

    /** Logout. */
    public static SwitchInfo parseLogout(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        SwitchInfo info = new SwitchInfo();
        // Only the top-level fields are read here; any data object in the answer is ignored.
        info.setSuccess("0".equals(json.optString("code")));
        info.setMsg(json.optString("msg"));
        return info;
    }

    /** Order: pay type "1" = web with the encoded pay URL, else Google Play with the product. */
    public static UserInfo parseOrder(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        JSONObject d = data(json);
        UserInfo info = new UserInfo();
        info.setCode(json.optString("code"));
        info.setMsg(json.optString("msg"));
        info.setPayType(d.optString("pay_type"));
        info.setPayUrl(d.optString("pay_url"));
        info.setOrderId(d.optString("order_id"));
        info.setProductId(d.optString("product_id"));
        return info;
    }

    /** Order query: code "0" = paid. */
    public static Object parsePayInfo(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        DeviceInfo2 info = new DeviceInfo2();
        // The top-level code goes into deviceName and data's pay_way goes into deviceModel. The
        // declared return type is Object, so callers cast the result to DeviceInfo2 to read them.
        info.setDeviceName(json.optString("code"));
        info.setDeviceModel(data(json).optString("pay_way"));
        return info;
    }

    /** Pay amount check: openId = code, nickname = msg, token = the page to show. */
    public static Object parseBase(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        UserAccount account = new UserAccount();
        // The returned Object is a UserAccount whose fields hold these answer values rather than
        // account data.
        account.setOpenId(json.optString("code"));
        account.setNickname(json.optString("msg"));
        account.setToken(data(json).optString("url"));
        return account;
    }

    /** Fusion order. */
    public static app.model.UserInfo parseFusionOrder(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        JSONObject d = data(json);
        // The fully qualified name is needed because the imported com.valrato.model.UserInfo,
        // which parseOrder returns, has the same simple name.
        app.model.UserInfo info = new app.model.UserInfo();
        info.setCode(json.optString("code"));
        info.setMsg(json.optString("msg"));
        info.setOrderId(d.optString("order_id"));
        info.setBillno(d.optString("billno"));
        info.setExtraInfo(d.optString("extrainfo"));
        info.setPayUrl(d.optString("pay_url"));
        return info;
    }

    /** Page URLs by ftype (SdkUtils.fetchSwitchConfig, fetchH5Link). */
    public static OrderInfo parseUrls(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        JSONObject d = data(json);
        OrderInfo info = new OrderInfo();
        info.setCode(json.optString("code"));
        info.setMsg(json.optString("msg"));
        // Only these ten url_ keys are read, and any other keys in data are ignored.
        info.setUserUrl(d.optString("url_1"));
        info.setPage2Url(d.optString("url_2"));
        info.setPage3Url(d.optString("url_3"));
        info.setPage4Url(d.optString("url_4"));
        info.setPage5Url(d.optString("url_5"));
        info.setUserCenterUrl(d.optString("url_15"));
        info.setRealNameUrl(d.optString("url_20"));
        info.setInstructionsUrl(d.optString("url_21"));
        info.setQuestionnaireUrl(d.optString("url_30"));
        info.setLoginActivityUrl(d.optString("url_50"));
        return info;
    }

    /** SMS code. */
    public static SessionInfo parseSmsCode(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        SessionInfo info = new SessionInfo();
        // Unlike parseLogout, the code stays a string here instead of becoming a success flag.
        info.setCode(json.optString("code"));
        info.setMsg(json.optString("msg"));
        return info;
    }
}
