package com.zenmebex.base_model.request;

import com.zenmebex.base_model.bean.UploadSfObjectBean;

import java.util.List;

/**
 * Payload of "sf_object/update": the objects to overwrite on the server.
 */
public class UpdateReqParam {
    private long sf_obj_list_timestamp;
    private List<UploadSfObjectBean> sf_obj_list;

    public void setSf_obj_list_timestamp(long sf_obj_list_timestamp) {
        this.sf_obj_list_timestamp = sf_obj_list_timestamp;
    }

    public void setSf_obj_list(List<UploadSfObjectBean> sf_obj_list) {
        this.sf_obj_list = sf_obj_list;
    }
}
