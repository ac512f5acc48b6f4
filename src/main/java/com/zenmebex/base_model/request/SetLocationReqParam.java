package com.zenmebex.base_model.request;

import com.zenmebex.base_model.bean.UploadSfObjectLocationBean;

import java.util.List;

/**
 * Payload of "sf_object/set_location": object ids with their last location.
 */
public class SetLocationReqParam {
    private long sf_obj_list_timestamp;
    private List<UploadSfObjectLocationBean> sf_obj_list;

    public void setSf_obj_list_timestamp(long sf_obj_list_timestamp) {
        this.sf_obj_list_timestamp = sf_obj_list_timestamp;
    }

    public void setSf_obj_list(List<UploadSfObjectLocationBean> sf_obj_list) {
        this.sf_obj_list = sf_obj_list;
    }
}
