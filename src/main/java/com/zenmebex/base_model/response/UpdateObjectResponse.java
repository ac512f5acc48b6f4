package com.zenmebex.base_model.response;

import com.zenmebex.base_model.bean.SfObjectListBean;
import com.zenmebex.base_model.util.SFObjectActionManager;

import java.util.List;

/**
 * Answer of "sf_object/update": each uploaded object comes back with what the client still has to
 * apply, under the action names LoginResponse and SyncResponse use.
 */
public class UpdateObjectResponse extends BaseResponse {

    private static final String ACTION_UPDATE_IMAGE = "update_image";
    private static final String ACTION_UPDATE_IMAGE_2 = "update_image2";
    private static final String ACTION_UPDATE = "update";
    private static final String ACTION_DELETE = "delete";
    private static final String ACTION_NO_CHANGE = "no_change";
    private static final String ACTION_UPDATE_ALL = "update_all";

    private List<SfObjectListBean> sf_obj_list;

    /**
     * Applies the action of each returned object to local state. "no_change" still refreshes the
     * last connection; an image action takes over the stored image URL. Other actions are skipped.
     */
    public void doNext() {
        if (sf_obj_list != null) {
            for (SfObjectListBean objectListBean : sf_obj_list) {
                // A null action throws NullPointerException in this String switch.
                switch (objectListBean.getAction()) {
                    case ACTION_NO_CHANGE:
                        SFObjectActionManager.getInstance().actionNoChange(objectListBean);
                        break;
                    case ACTION_UPDATE:
                        SFObjectActionManager.getInstance().actionUpdate(objectListBean);
                        break;
                    case ACTION_UPDATE_IMAGE:
                        SFObjectActionManager.getInstance().actionUpdateImage(objectListBean);
                        break;
                    case ACTION_UPDATE_IMAGE_2:
                        SFObjectActionManager.getInstance().actionUpdateParkingImage(objectListBean);
                        break;
                    case ACTION_UPDATE_ALL:
                        SFObjectActionManager.getInstance().actionUpdateAll(objectListBean);
                        break;
                    case ACTION_DELETE:
                        SFObjectActionManager.getInstance().actionDelete(objectListBean);
                        break;
                }
            }
        }
    }
}
