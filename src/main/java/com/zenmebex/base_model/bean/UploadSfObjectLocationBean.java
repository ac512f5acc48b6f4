package com.zenmebex.base_model.bean;

import com.zenmebex.base_model.DataModel;

/**
 * The location of one object as uploaded by set_location. client_id names this phone, so the
 * backend can tell which phone reported the connection in last_location.
 */
public class UploadSfObjectLocationBean {
    private String id;
    private SFLocationBean last_location;
    private String client_id = DataModel.getInstance().getClientId();

    public void setId(String id) {
        this.id = id;
    }

    public void setLast_location(SFLocationBean last_location) {
        this.last_location = last_location;
    }
}
