package com.zenmebex.base_model.bean;

import java.io.Serializable;

/**
 * One device attached to a stored object: its type code ("be", "bp", ...) and MAC address.
 */
public class DeviceModel implements Serializable {

    private String type;
    private String mac_addr;

    public DeviceModel() {
    }

    public DeviceModel(String type, String mac_addr) {
        this.type = type;
        this.mac_addr = mac_addr;
    }

    public String getType() {
        return type;
    }

    public String getMac_addr() {
        return mac_addr;
    }
}
