package app.model;

/**
 * Fusion order answer (ResponseParser.parseFusionOrder). userId: the code ("0" = order made); token:
 * the server message; nickname: the order id; phone: the game's bill number; email: its extra
 * info; avatarUrl: the pay URL.
 */
public class UserInfo {
    private String userId;
    private String token;
    private String nickname;
    private String phone;
    private String email;
    private String avatarUrl;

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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
