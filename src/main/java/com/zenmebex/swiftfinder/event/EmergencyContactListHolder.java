/*
 * Carries a list of emergency contact entries given at construction; it stores the reference as
 * passed and has no setter, so only the list's contents can change.
 */
package com.zenmebex.swiftfinder.event;

import com.zenmebex.base_model.request.EmergencyUpdateParam;

import java.util.List;

public class EmergencyContactListHolder {
    private List<EmergencyUpdateParam.EmergencyContactListBean> contactList;

    public EmergencyContactListHolder(List<EmergencyUpdateParam.EmergencyContactListBean> value) {
        this.contactList = value;
    }

    public List<EmergencyUpdateParam.EmergencyContactListBean> getContactList() {
        return contactList;
    }
}
