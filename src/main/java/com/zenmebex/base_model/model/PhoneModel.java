package com.zenmebex.base_model.model;

/**
 * Information about a phone sent with the account location and shown on other people's cards:
 * battery level in percent, model, system version and timezone offset.
 */
public class PhoneModel {
    private int batteryLevel;
    private String model;
    private String specificModel;
    private String systemVersion;
    private int timezone;

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setSpecificModel(String specificModel) {
        this.specificModel = specificModel;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public int getTimezone() {
        return timezone;
    }

    public void setTimezone(int timezone) {
        this.timezone = timezone;
    }
}
