package com.zenmebex.base_model.response;

import com.zenmebex.base_model.bean.SfObjectListBean;
import com.zenmebex.base_model.util.SFObjectActionManager;

import java.util.List;

/**
 * The asked objects as the server holds them: owners, sharees, last connection and location.
 */
public class QueryObjectResponse extends BaseResponse {
    private List<SfObjectListBean> sf_obj_list;

    /**
     * Applies each returned object to its stored profile. The objects must be stored already.
     */
    public void doNext() {
        if (sf_obj_list != null) {
            for (SfObjectListBean objectListBean : sf_obj_list) {
                SFObjectActionManager.getInstance().actionQuery(objectListBean);
            }
        }
    }
}
