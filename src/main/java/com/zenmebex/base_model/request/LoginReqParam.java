package com.zenmebex.base_model.request;

import com.zenmebex.base_model.bean.ClientInfoBean;
import com.zenmebex.base_model.bean.LocalSfObjectBean;
import com.zenmebex.base_model.bean.UploadSfObjectBean;

import java.util.List;

/**
 * Login payload. The local list reports every stored object with its timestamps; the dirty list
 * holds the objects to upload in full.
 */
public class LoginReqParam {
    private long sf_obj_list_timestamp;
    private ClientInfoBean client_info;
    private List<LocalSfObjectBean> local_sf_obj_list;
    private List<UploadSfObjectBean> dirty_sf_obj_list;

    public void setSf_obj_list_timestamp(long sf_obj_list_timestamp) {
        this.sf_obj_list_timestamp = sf_obj_list_timestamp;
    }

    public void setClient_info(ClientInfoBean client_info) {
        this.client_info = client_info;
    }

    public void setLocal_sf_obj_list(List<LocalSfObjectBean> local_sf_obj_list) {
        this.local_sf_obj_list = local_sf_obj_list;
    }

    public void setDirty_sf_obj_list(List<UploadSfObjectBean> dirty_sf_obj_list) {
        this.dirty_sf_obj_list = dirty_sf_obj_list;
    }
}
