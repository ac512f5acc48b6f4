package com.zenmebex.base_model.request;

import com.zenmebex.base_model.bean.SFLocationBean;

import java.util.List;

/**
 * One location applied to every device whose MAC address is listed.
 */
public class BatchUpdateLocationReqParam {
    private List<String> mac_addr_list;
    private SFLocationBean location;

    public void setMacAddress(List<String> mac_addr_list) {
        this.mac_addr_list = mac_addr_list;
    }

    public void setLocation(SFLocationBean location) {
        this.location = location;
    }
}
