package app.fusion.model;

/**
 * A channel login (user id and token) that Dalsabex sends to the fusion login.
 */
public class ThirdLoginInfo {
    private String userId = "";
    private String token = "";

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
