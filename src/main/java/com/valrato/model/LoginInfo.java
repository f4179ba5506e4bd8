package com.valrato.model;

/**
 * Update check answer (ResponseParser.parseUpdate). newUser: the check succeeded; token: the
 * server message; verified: an update exists; region: "2" for an update that may be skipped;
 * platform: the download URL; uid: the text shown in the update dialog.
 */
public class LoginInfo {
    private Boolean verified;
    private String region;
    private String platform;
    private String uid;
    private boolean newUser;
    private String token;

    public Boolean getVerified() {
        return verified;
    }

    public void setVerified(Boolean verified) {
        this.verified = verified;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public boolean getNewUser() {
        return newUser;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
