/*
 * Holds a result code and message together with payment details: pay type, pay URL, order id and
 * product id. setGender accepts a value but stores nothing.
 */
package com.valrato.model;

public class UserInfo {

    /**
     * code and msg are public, so they can be assigned directly as well as through their setters;
     * both start null.
     */
    public String code;
    public String msg;

    /**
     * Payment fields are private and read only through getters, each null until set.
     */
    private String payType;
    private String payUrl;
    private String orderId;
    private String productId;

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

    public void setGender(String gender) {
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
