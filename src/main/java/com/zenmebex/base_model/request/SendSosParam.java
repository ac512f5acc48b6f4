package com.zenmebex.base_model.request;

import com.zenmebex.base_model.bean.SFLocationBean;

/**
 * SOS state of the account (1 raised, 0 cleared) and, when raised, where.
 */
public class SendSosParam {
    private int status;
    private SFLocationBean location;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setLocation(SFLocationBean location) {
        this.location = location;
    }
}
