package app.model;

/**
 * Fusion order answer (ResponseParser.parseFusionOrder). code: "0" = order made; msg:
 * the server message; orderId: the order id; billno: the game's bill number; extraInfo: its extra
 * info; payUrl: the pay URL.
 */
public class UserInfo {
    private String code;
    private String msg;
    private String orderId;
    private String billno;
    private String extraInfo;
    private String payUrl;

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

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getBillno() {
        return billno;
    }

    public void setBillno(String billno) {
        this.billno = billno;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }
}
