/*
 * Holds device and session values as plain strings, each read through a getter and written through
 * a setter. Every field starts null, since none has an initializer. Eleven setters for device
 * traits such as androidId, country and battery level accept a value but keep nothing, so those
 * values can't be read back from this object.
 */
package com.valrato.model;

public class DeviceDetail {
    /**
     * No field is parsed or validated; numbers and times below stay in whatever text form the
     * setter received.
     */
    private String uid;
    private String code;
    private String time;
    private String password;
    private String isPlay;
    private String mode;
    private String isNew;
    private String userName;
    /**
     * Stored independently of endInterval; no ordering or numeric check links the two.
     */
    private String startInterval;
    private String msg;
    private String userUrl;
    private String onlineTime;
    private String endInterval;
    private String txtType;
    private String birthday;
    private String gameUrl;
    private String gameToken;
    private String auth;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserUrl(String userUrl) {
        this.userUrl = userUrl;
    }

    /**
     * Discards its argument; no androidId field exists.
     */
    public void setAndroidId(String androidId) {
    }

    public String getAuth() {
        return auth;
    }

    /**
     * Discards the country value.
     */
    public void setCountry(String country) {
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCode() {
        return code;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public String getEndInterval() {
        return endInterval;
    }

    /**
     * Discards the value; setVersionName and setVersionCode below behave the same way.
     */
    public void setPackageName(String packageName) {
    }

    /**
     * Discards the version name.
     */
    public void setVersionName(String versionName) {
    }

    public String getGameToken() {
        return gameToken;
    }

    /**
     * Discards the version code; no getter here reflects it.
     */
    public void setVersionCode(String versionCode) {
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getIsPlay() {
        return isPlay;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getIsNew() {
        return isNew;
    }

    public void setEndInterval(String endInterval) {
        this.endInterval = endInterval;
    }

    public String getMode() {
        return mode;
    }

    public void setGameToken(String gameToken) {
        this.gameToken = gameToken;
    }

    public String getMsg() {
        return msg;
    }

    public void setGameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
    }

    public String getOnlineTime() {
        return onlineTime;
    }

    /**
     * Discards its argument; no cpuAbi field exists.
     */
    public void setCpuAbi(String cpuAbi) {
    }

    public String getPassword() {
        return password;
    }

    public void setIsPlay(String isPlay) {
        this.isPlay = isPlay;
    }

    public String getTxtType() {
        return txtType;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public String getStartInterval() {
        return startInterval;
    }

    /**
     * Discards the memory value.
     */
    public void setTotalMemory(String totalMemory) {
    }

    public String getTime() {
        return time;
    }

    /**
     * Discards the user agent.
     */
    public void setUserAgent(String userAgent) {
    }

    public String getUid() {
        return uid;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getUserName() {
        return userName;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUserUrl() {
        return userUrl;
    }

    public void setOnlineTime(String onlineTime) {
        this.onlineTime = onlineTime;
    }

    /**
     * Stored as given, with no transformation in this class.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Discards the device type.
     */
    public void setDeviceType(String deviceType) {
    }

    public void setTxtType(String txtType) {
        this.txtType = txtType;
    }

    public void setStartInterval(String startInterval) {
        this.startInterval = startInterval;
    }

    /**
     * Discards the root status.
     */
    public void setRootStatus(String rootStatus) {
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Discards the battery level.
     */
    public void setBatteryLevel(String batteryLevel) {
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
