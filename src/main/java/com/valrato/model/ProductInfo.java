/*
 * Holds amount, event, ext and serverId as strings, each initialized to empty text so a getter
 * never returns null before its setter runs; a setter can still store null.
 */
package com.valrato.model;

public class ProductInfo {
    private String amount = "";
    private String event = "";
    private String ext = "";
    private String serverId = "";

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }
}
