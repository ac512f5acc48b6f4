/*
 * Holds one device's id, MAC address and type as strings. Because it is Serializable,
 * SfObjectListBean can write its device list with Parcel.writeList.
 */
package com.zenmebex.base_model.bean;

import java.io.Serializable;

public class DeviceListBean implements Serializable {

    private String mac_addr;

    private String id;
    private String type;



    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMacAddr() {
        return mac_addr;
    }

    public void setMacAddr(String mac_addr) {
        this.mac_addr = mac_addr;
    }
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
