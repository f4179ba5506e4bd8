/*
 * Holds one login result: login type, user id, token and a free-form extra value. Every field
 * starts as "", so a getter returns null only if null was passed to its setter. FacebookHelper
 * fills the type, user id and token. extra is public and can be read directly as well as through
 * its accessors.
 */
package com.valrato.hw;

public class LoginInfo {

    private String loginType = "";
    private String userId = "";
    private String token = "";
    public String extra = "";

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

}
