package com.zenmebex.base_model.config;

import java.util.List;

/**
 * The SSIDs of the Wi-Fi networks in which alerts stay silent.
 */
public class QuietZone {
    private List<String> wifiName;

    public List<String> getWifiName() {
        return wifiName;
    }

    public void setWifiName(List<String> wifiName) {
        this.wifiName = wifiName;
    }
}
