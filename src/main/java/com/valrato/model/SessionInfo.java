package com.valrato.model;

public class SessionInfo {
    private String userName;
    private String sessionToken;

    public String getUserName() {
        return userName;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setNickname(String nickname) {
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
