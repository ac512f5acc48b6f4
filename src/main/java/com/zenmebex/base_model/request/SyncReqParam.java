package com.zenmebex.base_model.request;

import com.zenmebex.base_model.bean.LocalSfObjectBean;
import com.zenmebex.base_model.bean.UploadSfObjectBean;

import java.util.List;

/**
 * Sync payload; the same lists as LoginReqParam without the client info.
 */
public class SyncReqParam {
    private long sf_obj_list_timestamp;
    private List<LocalSfObjectBean> local_sf_obj_list;
    private List<UploadSfObjectBean> dirty_sf_obj_list;

    public void setSf_obj_list_timestamp(long sf_obj_list_timestamp) {
        this.sf_obj_list_timestamp = sf_obj_list_timestamp;
    }

    public void setLocal_sf_obj_list(List<LocalSfObjectBean> local_sf_obj_list) {
        this.local_sf_obj_list = local_sf_obj_list;
    }

    public void setDirty_sf_obj_list(List<UploadSfObjectBean> dirty_sf_obj_list) {
        this.dirty_sf_obj_list = dirty_sf_obj_list;
    }
}
