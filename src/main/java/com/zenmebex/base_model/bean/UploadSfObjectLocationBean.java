package com.zenmebex.base_model.bean;

/**
 * The location of one object as uploaded by set_location.
 */
public class UploadSfObjectLocationBean {
    private String id;
    private SFLocationBean last_location;

    public void setId(String id) {
        this.id = id;
    }

    public void setLast_location(SFLocationBean last_location) {
        this.last_location = last_location;
    }
}
