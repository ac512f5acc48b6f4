package com.zenmebex.base_model.request;

import java.util.List;

/**
 * Creates a share code for the listed objects.
 */
public class CrossCreateReqParam {
    private int cross_action;
    private List<String> sf_obj_id_list;

    public void setCross_action(int cross_action) {
        this.cross_action = cross_action;
    }

    public void setSf_obj_id_list(List<String> sf_obj_id_list) {
        this.sf_obj_id_list = sf_obj_id_list;
    }
}
