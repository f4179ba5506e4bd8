/*
 * Carries configuration and order values as strings: protocol and page addresses, feature flags,
 * the user token and channel, and order details such as orderId, price and serverId. Every field
 * has a getter and setter that read and write it directly, and every field starts null. Nothing is
 * parsed, defaulted or validated, so callers must handle null and interpret flag and number text
 * themselves.
 */
package com.valrato.model;

public class PaymentInfo2 {
    /**
     * Public, like subject, so code can assign it without setUserProtocolUrl; getUserProtocolUrl
     * reads the same field either way.
     */
    public String userProtocolUrl;
    public String subject;//商品标题
    private String goodsDesc;//商品描述
    /**
     * Flag fields such as this one, page2Flag, page3Flag, page5Flag, questionnaireFlag and
     * onlineReportFlag are text, so any test of their value is a string comparison.
     */
    private String page4Flag;

    /**
     * Address kept as text and not checked for format.
     */
    private String findPwdUrl;
    /**
     * isFloat, isVisitor, isProtocol, isInvite and isRegister are strings rather than booleans; an
     * unset one is null, not false.
     */
    private String isFloat;
    private String page2Flag;
    private String questionnaireFlag;
    private String token; // 用户的token
    private String isVisitor;

    private String platform;
    private String channelId; // 平台渠道号

    private String isProtocol;
    private String code;
    private String msg;
    private String isInvite;
    /**
     * Price is text; this class does no numeric conversion, so empty or malformed values pass
     * through unchanged.
     */
    private String price;

    private String isRegister;
    private String serverId;

    /**
     * Stored separately from userProtocolUrl; each is null until its own setter runs.
     */
    private String privacyProtocolUrl;
    private String floatType;
    private String bindUrl;

    private String page3Flag;
    /**
     * Order id is stored as passed; nothing checks it against serverId or price.
     */
    private String orderId;
    private String onlineReportFlag;

    /**
     * Separate from token; setting one never changes the other.
     */
    private String initToken;
    /**
     * Version text, neither compared nor parsed here.
     */
    private String version;
    private String page5Flag;
    /**
     * The interval is text with no unit or range enforced here, so a reader must convert it and
     * handle empty or non-numeric text.
     */
    private String onlineReportInterval;

    public String getInitToken() {
        return initToken;
    }

    public void setInitToken(String initToken) {
        this.initToken = initToken;
    }

    public String getPage5Flag() {
        return page5Flag;
    }

    public void setPage5Flag(String page5Flag) {
        this.page5Flag = page5Flag;
    }

    public String getIsFloat() {
        return isFloat;
    }

    public void setIsFloat(String isFloat) {
        this.isFloat = isFloat;
    }

    public String getUserProtocolUrl() {
        return userProtocolUrl;
    }

    public void setUserProtocolUrl(String userProtocolUrl) {
        this.userProtocolUrl = userProtocolUrl;
    }

    public String getPage4Flag() {
        return page4Flag;
    }

    public void setPage4Flag(String page4Flag) {
        this.page4Flag = page4Flag;
    }

    /**
     * Returns the public subject field, which may have been assigned directly rather than through
     * setSubject.
     */
    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getFindPwdUrl() {
        return findPwdUrl;
    }

    public void setFindPwdUrl(String findPwdUrl) {
        this.findPwdUrl = findPwdUrl;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOnlineReportInterval() {
        return onlineReportInterval;
    }

    public void setOnlineReportInterval(String onlineReportInterval) {
        this.onlineReportInterval = onlineReportInterval;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getOnlineReportFlag() {
        return onlineReportFlag;
    }

    public void setOnlineReportFlag(String onlineReportFlag) {
        this.onlineReportFlag = onlineReportFlag;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getBindUrl() {
        return bindUrl;
    }

    public void setBindUrl(String bindUrl) {
        this.bindUrl = bindUrl;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getPage2Flag() {
        return page2Flag;
    }

    public void setPage2Flag(String page2Flag) {
        this.page2Flag = page2Flag;
    }

    public String getQuestionnaireFlag() {
        return questionnaireFlag;
    }

    public void setQuestionnaireFlag(String questionnaireFlag) {
        this.questionnaireFlag = questionnaireFlag;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getPrivacyProtocolUrl() {
        return privacyProtocolUrl;
    }

    public void setPrivacyProtocolUrl(String privacyProtocolUrl) {
        this.privacyProtocolUrl = privacyProtocolUrl;
    }

    public String getIsProtocol() {
        return isProtocol;
    }

    public void setIsProtocol(String isProtocol) {
        this.isProtocol = isProtocol;
    }

    public String getIsInvite() {
        return isInvite;
    }

    public void setIsInvite(String isInvite) {
        this.isInvite = isInvite;
    }

    public String getIsRegister() {
        return isRegister;
    }

    public void setIsRegister(String isRegister) {
        this.isRegister = isRegister;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getIsVisitor() {
        return isVisitor;
    }

    public void setIsVisitor(String isVisitor) {
        this.isVisitor = isVisitor;
    }

    public String getFloatType() {
        return floatType;
    }

    public void setFloatType(String floatType) {
        this.floatType = floatType;
    }

    public String getPage3Flag() {
        return page3Flag;
    }

    public void setPage3Flag(String page3Flag) {
        this.page3Flag = page3Flag;
    }
}
