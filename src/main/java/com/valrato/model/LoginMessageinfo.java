/*
 * Holds one login answer as strings, each starting empty, so a field that is never set reads as
 * empty text rather than null. SdkManager copies every field into the LoginCallBack JSON.
 */
package com.valrato.model;

/**
 * The login result given to the game's ApiListenerInfo.onSuccess.
 */
public class LoginMessageinfo {
    /**
     * SdkManager reports code 0 only for exactly "success"; any other value, including empty,
     * counts as failure.
     */
    private String result = ""; // "success" or "fail"
    private String msg = "";
    private String uid = "";
    private String time = "";
    private String gametoken = "";
    private String auth = "";

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getGametoken() {
        return gametoken;
    }

    public void setGametoken(String gametoken) {
        this.gametoken = gametoken;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }
}
