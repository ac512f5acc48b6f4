package com.zenmebex.base_model.request;

import java.util.List;

/**
 * Removes the listed accounts from the shared object.
 */
public class CrossDeleteReqParam {
    private String obj_id;
    private List<String> account_id_list;

    public void setObjId(String obj_id) {
        this.obj_id = obj_id;
    }

    public void setAccountIdList(List<String> account_id_list) {
        this.account_id_list = account_id_list;
    }
}
