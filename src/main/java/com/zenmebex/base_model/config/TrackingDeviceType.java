package com.zenmebex.base_model.config;

import java.util.List;

/**
 * A kind of Bluetooth device the app can track: its type code ("be", "bp", ...) and the names it
 * advertises.
 */
public class TrackingDeviceType {
    private String type;
    private List<String> names;

    public TrackingDeviceType(String type, List<String> names) {
        this.type = type;
        this.names = names;
    }

    public String getType() {
        return type;
    }

    public List<String> getNames() {
        return names;
    }
}
