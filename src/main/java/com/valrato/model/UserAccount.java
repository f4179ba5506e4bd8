/*
 * Holds an openId, token and nickname; setToken and getToken share the nickname field and
 * setNickname and getNickname share token, so each getter returns what its matching setter stored.
 */
package com.valrato.model;

public class UserAccount {
    private String openId;
    private String token;
    private String nickname;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getToken() {
        return nickname;
    }

    public void setToken(String token) {
        this.nickname = token;
    }

    public String getNickname() {
        return token;
    }

    public void setNickname(String nickname) {
        this.token = nickname;
    }
}
