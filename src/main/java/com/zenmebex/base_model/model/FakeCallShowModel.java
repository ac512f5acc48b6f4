package com.zenmebex.base_model.model;

import com.zenmebex.base_model.request.FakeCallUpdateParam;

/**
 * A fake call to be shown: who calls (the contact), how it is shown and rung, and when, in epoch
 * milliseconds.
 */
public class FakeCallShowModel {
    private int callMethod;
    private int ringWay;
    private long callTime;
    private FakeCallUpdateParam.FakecallBean.ContactListBean contactListBean;

    public int getCallMethod() {
        return callMethod;
    }

    public void setCallMethod(int callMethod) {
        this.callMethod = callMethod;
    }

    public int getRingWay() {
        return ringWay;
    }

    public void setRingWay(int ringWay) {
        this.ringWay = ringWay;
    }

    public long getCallTime() {
        return callTime;
    }

    public void setCallTime(long callTime) {
        this.callTime = callTime;
    }

    public FakeCallUpdateParam.FakecallBean.ContactListBean getContactListBean() {
        return contactListBean;
    }

    public void setContactListBean(FakeCallUpdateParam.FakecallBean.ContactListBean contactListBean) {
        this.contactListBean = contactListBean;
    }
}
