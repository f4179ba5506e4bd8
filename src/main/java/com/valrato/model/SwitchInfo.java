/*
 * Pairs a message with a Boolean success flag; the flag stays null until setSuccess runs, so
 * unboxing it earlier throws NullPointerException.
 */
package com.valrato.model;

public class SwitchInfo {
    private String msg;
    private Boolean success;

    public String getMsg() {
        return msg;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Boolean getSuccess() {
        return success;
    }
}
