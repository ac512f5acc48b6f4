package com.zenmebex.base_model.request;

/**
 * Drive history of one object between two times; the latest-drive query sets only the id.
 */
public class DriveHistoryParam {
    private String obj_id;
    private long from;
    private long to;

    public void setObjId(String obj_id) {
        this.obj_id = obj_id;
    }

    public void setFrom(long from) {
        this.from = from;
    }

    public void setTo(long to) {
        this.to = to;
    }
}
