/*
 * Holds login outcome values: token, uid, region and platform strings plus newUser and verified
 * flags, each with a getter and setter. setGuest and setNickname accept a value but keep nothing.
 */
package com.valrato.model;

public class LoginResult {

    private String token;
    /**
     * This is a Boolean wrapper, as is verified, so it is null until set, and unboxing either into
     * a boolean before then throws NullPointerException.
     */
    private Boolean newUser;
    private String uid;
    private String region;
    private String platform;
    private Boolean verified;

    public String getToken() {
        return token;
    }

    public void setGuest(Boolean guest) {
    }

    public void setNickname(String nickname) {
    }

    public Boolean getVerified() {
        return verified;
    }

    public void setVerified(Boolean verified) {
        this.verified = verified;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Boolean getNewUser() {
        return newUser;
    }

    public void setNewUser(Boolean newUser) {
        this.newUser = newUser;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getRegion() {
        return region;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getPlatform() {
        return platform;
    }
}
