package com.zenmebex.base_model.request;

import com.zenmebex.base_model.bean.UploadSfObjectBean;

/**
 * Asks the owner of an already bound device to hand it over ("sf_na/add").
 */
public class ApplyAddParam {
    private int type;
    private String mac_addr;
    private String origin_account_id;
    private String mac_addr_type;
    private UploadSfObjectBean local_sf_obj;

    public void setType(int type) {
        this.type = type;
    }

    public void setMacAddr(String mac_addr) {
        this.mac_addr = mac_addr;
    }

    public void setOriginAccountId(String origin_account_id) {
        this.origin_account_id = origin_account_id;
    }

    public void setMacAddrType(String mac_addr_type) {
        this.mac_addr_type = mac_addr_type;
    }

    public void setLocalSfObject(UploadSfObjectBean local_sf_obj) {
        this.local_sf_obj = local_sf_obj;
    }
}
