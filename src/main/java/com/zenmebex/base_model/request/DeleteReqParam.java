package com.zenmebex.base_model.request;

import java.util.List;

/**
 * Ids of the objects to delete (or to locate, for "sf_object/get_location").
 */
public class DeleteReqParam {
    private List<String> sf_obj_id_list;
    private long sf_obj_list_timestamp;

    public void setSf_obj_id_list(List<String> sf_obj_id_list) {
        this.sf_obj_id_list = sf_obj_id_list;
    }

    public void setSf_obj_list_timestamp(long sf_obj_list_timestamp) {
        this.sf_obj_list_timestamp = sf_obj_list_timestamp;
    }
}
