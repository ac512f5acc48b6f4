package com.zenmebex.base_model.response;

import com.zenmebex.base_model.DataModel;
import com.zenmebex.base_model.bean.SfObjectListBean;
import com.zenmebex.base_model.util.SFObjectActionManager;

import java.util.List;

/**
 * Answer of executing (or querying) a share code: the shared objects, and the object's name for
 * the -20 "already yours" answer.
 */
public class CrossQueryResponse extends BaseResponse {
    private List<SfObjectListBean> sf_obj_list;
    private String object_name;

    public List<SfObjectListBean> getSfObjectList() {
        return sf_obj_list;
    }

    public String getObjectName() {
        return object_name;
    }

    /**
     * Stores each shared object as a new local object (an object the account already has is
     * refused with -20, so a success only carries new ones), then syncs the owner devices as login
     * and sync do.
     */
    public void doNext() {
        if (sf_obj_list != null) {
            for (SfObjectListBean objectListBean : sf_obj_list) {
                SFObjectActionManager.getInstance().actionAdd(objectListBean);
            }
        }
        DataModel.getInstance().getExternalUtils().syncOwnerDevices();
    }
}
