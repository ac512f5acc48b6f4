package com.zenmebex.base_model.request;

import java.util.List;

/**
 * MAC addresses of nearby devices whose ownership is asked for.
 */
public class BleAffiliationReqParam {
    private List<String> sf_obj_mac_addr_list;

    public void setSf_obj_mac_addr_list(List<String> sf_obj_mac_addr_list) {
        this.sf_obj_mac_addr_list = sf_obj_mac_addr_list;
    }
}
