package com.zenmebex.base_model.response;

import com.zenmebex.base_model.bean.NaInfoListBean;
import com.zenmebex.base_model.bean.SfObjectListBean;

import java.util.List;

/**
 * The created objects; on status -11 (device already bound) na_info names the owner account.
 */
public class AddObjectResponse extends BaseResponse {
    private List<SfObjectListBean> sf_obj_list;
    private NaInfoListBean na_info;

    public List<SfObjectListBean> getSfObjList() {
        return sf_obj_list;
    }

    public NaInfoListBean getNaInfo() {
        return na_info;
    }
}
