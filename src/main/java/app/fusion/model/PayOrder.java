/*
 * Holds one fusion order as strings that start as "", so a field that is never set reads as empty
 * rather than null. Only code and payUrl can be read back in this class; every other field has a
 * setter alone.
 */
package app.fusion.model;

/**
 * A fusion order: the server's reply joined with the game's PaymentInfo (Dalsabex.pay). A code
 * other than "0" opens the pay page.
 */
public class PayOrder {
    private String code = "";
    private String orderId = "";
    private String cpOrderId = "";
    private String orderExtra = "";
    private String agent = "";
    private String amount = "";
    private String extra = "";
    private String isTest = "";
    private String roleId = "";
    private String roleLevel = "";
    private String roleName = "";
    private String serverId = "";
    private String subject = "";
    private String subjectId = "";
    private String payUrl = "";

    public String getCode() {
        return code;
    }

    /**
     * A null passed here replaces the "" default, so getCode can then return null.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setOrderExtra(String orderExtra) {
        this.orderExtra = orderExtra;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setIsTest(String isTest) {
        this.isTest = isTest;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getPayUrl() {
        return payUrl;
    }

    /**
     * As with setCode, a null argument makes getPayUrl return null instead of "".
     */
    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }
}
