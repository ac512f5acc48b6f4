package com.zenmebex.base_model.response;

import com.zenmebex.base_model.request.EmergencyUpdateParam;

import java.util.List;

/**
 * The emergency contacts of the asked account, as stored on the server.
 */
public class EmergencyQueryResponse extends BaseResponse {
    private List<EmergencyUpdateParam.EmergencyContactListBean> emergency_contact_list;

    public List<EmergencyUpdateParam.EmergencyContactListBean> getEmergencyContactList() {
        return emergency_contact_list;
    }
}
