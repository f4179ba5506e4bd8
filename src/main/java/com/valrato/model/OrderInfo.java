/*
 * Holds a result code and message plus a set of page addresses, each a plain string read and
 * written through a matching getter and setter. All fields start null. setDescription and
 * setPaymentMethod accept a value but store nothing, so neither can be read back.
 */
package com.valrato.model;

public class OrderInfo {
    /**
     * Code and msg are kept as text; nothing here interprets the code or ties msg to it.
     */
    private String code;
    private String msg;
    /**
     * Addresses are stored exactly as passed, with no format check, and a getter returns null for
     * any page never set.
     */
    private String userUrl;
    private String userCenterUrl;
    private String questionnaireUrl;
    private String loginActivityUrl;
    private String page2Url;
    private String realNameUrl;
    private String instructionsUrl;
    private String page3Url;
    private String page4Url;
    private String page5Url;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUserUrl() {
        return userUrl;
    }

    /**
     * Discards the description; no field or getter holds it.
     */
    public void setDescription(String description) {
    }

    public String getUserCenterUrl() {
        return userCenterUrl;
    }

    public void setUserUrl(String userUrl) {
        this.userUrl = userUrl;
    }

    public String getPage2Url() {
        return page2Url;
    }

    public void setUserCenterUrl(String userCenterUrl) {
        this.userCenterUrl = userCenterUrl;
    }

    public String getRealNameUrl() {
        return realNameUrl;
    }

    public void setPage2Url(String page2Url) {
        this.page2Url = page2Url;
    }

    public String getInstructionsUrl() {
        return instructionsUrl;
    }

    public void setRealNameUrl(String realNameUrl) {
        this.realNameUrl = realNameUrl;
    }

    public String getPage3Url() {
        return page3Url;
    }

    public void setInstructionsUrl(String instructionsUrl) {
        this.instructionsUrl = instructionsUrl;
    }

    public String getQuestionnaireUrl() {
        return questionnaireUrl;
    }

    public void setPage3Url(String page3Url) {
        this.page3Url = page3Url;
    }

    public String getPage4Url() {
        return page4Url;
    }

    public void setQuestionnaireUrl(String questionnaireUrl) {
        this.questionnaireUrl = questionnaireUrl;
    }

    public String getPage5Url() {
        return page5Url;
    }

    public void setPage4Url(String page4Url) {
        this.page4Url = page4Url;
    }

    public String getLoginActivityUrl() {
        return loginActivityUrl;
    }

    public void setPage5Url(String page5Url) {
        this.page5Url = page5Url;
    }

    public void setLoginActivityUrl(String loginActivityUrl) {
        this.loginActivityUrl = loginActivityUrl;
    }

    /**
     * Discards the payment method; this class has no field for it.
     */
    public void setPaymentMethod(String paymentMethod) {
    }
}
