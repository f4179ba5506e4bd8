/*
 * Carries one order between the game and VALRATO.payment through plain getters and setters. The
 * text fields start empty and appid starts at 0, so an order built by SdkManager.payNew holds
 * empty text for any key missing from the game's JSON. The game supplies the amount, item, role
 * and server fields.
 */
package com.valrato.model;

/**
 * An order as the game gives it to VALRATO.payment. VALRATO sets appid and agent.
 */
public class PaymentInfo {
    /**
     * The only numeric field; it reads 0 until it is set, while every other field is text.
     */
    private int appid; // 应用id
    private String agent = ""; // 渠道
    private String uid = ""; // 用户id，空时用当前登录的uid
    /**
     * Kept as text exactly as optString renders it, so a JSON number 6 arrives as "6" and 6.5 as
     * "6.5"; nothing is parsed or checked here.
     */
    private String amount = ""; // 金额
    private String currency = ""; // 币种
    private String billno = ""; // 订单号
    private String extrainfo = ""; // 透传参数
    private String subject = ""; // 物品名字
    private String subjectid = ""; // 计费点
    private String roleid = ""; // 角色id
    private String rolename = ""; // 角色名字
    private String rolelevel = ""; // 角色等级
    private String serverid = ""; // 服务器id
    private String servername = ""; // 服务器名
    /**
     * No JSON key in SdkManager.payNew maps to this field, so orders built there keep it empty.
     */
    private String istest = "";

    public int getAppid() {
        return appid;
    }

    public void setAppid(int appid) {
        this.appid = appid;
    }

    public String getAgent() {
        return agent;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getBillno() {
        return billno;
    }

    public void setBillno(String billno) {
        this.billno = billno;
    }

    public String getExtrainfo() {
        return extrainfo;
    }

    public void setExtrainfo(String extrainfo) {
        this.extrainfo = extrainfo;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSubjectid() {
        return subjectid;
    }

    public void setSubjectid(String subjectid) {
        this.subjectid = subjectid;
    }

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public String getRolelevel() {
        return rolelevel;
    }

    public void setRolelevel(String rolelevel) {
        this.rolelevel = rolelevel;
    }

    public String getServerid() {
        return serverid;
    }

    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    public String getServername() {
        return servername;
    }

    public void setServername(String servername) {
        this.servername = servername;
    }

    public String getIstest() {
        return istest;
    }

    public void setIstest(String istest) {
        this.istest = istest;
    }
}
