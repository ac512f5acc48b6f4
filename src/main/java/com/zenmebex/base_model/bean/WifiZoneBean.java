package com.zenmebex.base_model.bean;

/**
 * A Wi-Fi network in which separation alerts stay silent: the name the user gave it and its SSID.
 */
public class WifiZoneBean {
    private String zoneName;
    private String ssid;

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }
}
