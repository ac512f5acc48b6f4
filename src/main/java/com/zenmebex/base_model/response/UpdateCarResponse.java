package com.zenmebex.base_model.response;

import com.zenmebex.base_model.bean.NaInfoListBean;
import com.zenmebex.base_model.bean.SfObjectListBean;

import java.util.List;

/**
 * The car object after the update and the ids of the devices bound to it; on status -11
 * na_info names the account the device is bound to.
 */
public class UpdateCarResponse extends BaseResponse {
    private SfObjectListBean sf_obj;
    private List<String> sf_device_success_id_list;
    private NaInfoListBean na_info;

    public SfObjectListBean getSf_obj() {
        return sf_obj;
    }

    public List<String> getSf_device_success_id_list() {
        return sf_device_success_id_list;
    }

    public NaInfoListBean getNaInfo() {
        return na_info;
    }
}
