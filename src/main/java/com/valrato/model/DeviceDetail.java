package com.valrato.model;

public class DeviceDetail {
    private String deviceId;
    private String appKey;
    private String imei;
    private String model;
    private String language;
    private String buildId;
    private String sdkVersion;
    private String osVersion;
    private String timezone;
    private String appName;
    private String brand;
    private String carrier;
    private String screenSize;
    private String adId;
    private String mac;
    private String manufacturer;
    private String networkType;
    private String ip;

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setAndroidId(String androidId) {
    }

    public String getIp() {
        return ip;
    }

    public void setCountry(String country) {
    }

    public String getMac() {
        return mac;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getScreenSize() {
        return screenSize;
    }

    public void setPackageName(String packageName) {
    }

    public void setVersionName(String versionName) {
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setVersionCode(String versionCode) {
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getLanguage() {
        return language;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setScreenSize(String screenSize) {
        this.screenSize = screenSize;
    }

    public String getBuildId() {
        return buildId;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public String getAppName() {
        return appName;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setCpuAbi(String cpuAbi) {
    }

    public String getModel() {
        return model;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getAdId() {
        return adId;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTotalMemory(String totalMemory) {
    }

    public String getImei() {
        return imei;
    }

    public void setUserAgent(String userAgent) {
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setBuildId(String buildId) {
        this.buildId = buildId;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getBrand() {
        return brand;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setDeviceType(String deviceType) {
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setRootStatus(String rootStatus) {
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setBatteryLevel(String batteryLevel) {
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
