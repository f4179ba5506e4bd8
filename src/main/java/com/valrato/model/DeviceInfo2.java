/*
 * Holds a device name and model as plain strings; setBrand, setSystemName, setSystemVersion and
 * setResolution take a value but store nothing, so only the name and model can be read back.
 */
package com.valrato.model;

public class DeviceInfo2 {

    private String deviceName;
    private String deviceModel;

    public String getDeviceName() {
        return deviceName;
    }

    public void setBrand(String brand) {
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setSystemName(String systemName) {
    }

    public void setSystemVersion(String systemVersion) {
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setResolution(String resolution) {
    }
}
