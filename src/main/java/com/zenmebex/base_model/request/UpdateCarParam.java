package com.zenmebex.base_model.request;

import com.zenmebex.base_model.bean.DeviceListBean;
import com.zenmebex.base_model.bean.UploadSfObjectBean;

import java.util.List;

/**
 * A car object with the devices to bind to it.
 */
public class UpdateCarParam {
    private long sf_obj_list_timestamp;
    private List<DeviceListBean> devices;
    private UploadSfObjectBean local_sf_obj;

    public void setSf_obj_list_timestamp(long sf_obj_list_timestamp) {
        this.sf_obj_list_timestamp = sf_obj_list_timestamp;
    }

    public void setDevices(List<DeviceListBean> devices) {
        this.devices = devices;
    }

    public void setLocal_sf_obj(UploadSfObjectBean local_sf_obj) {
        this.local_sf_obj = local_sf_obj;
    }
}
