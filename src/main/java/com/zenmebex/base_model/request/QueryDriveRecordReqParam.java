package com.zenmebex.base_model.request;

import java.util.List;

/**
 * Drive query of one car: scope and time cursor; categories only for the list query.
 */
public class QueryDriveRecordReqParam {
    private String object_id;
    private String drive_query_scope;
    private long drive_query_timestamp_ms;
    private List<Integer> categories;

    public void setObjectId(String object_id) {
        this.object_id = object_id;
    }

    public void setDriveQueryScope(String drive_query_scope) {
        this.drive_query_scope = drive_query_scope;
    }

    public void setDriveQueryTimestampMs(long drive_query_timestamp_ms) {
        this.drive_query_timestamp_ms = drive_query_timestamp_ms;
    }

    public void setCategories(List<Integer> categories) {
        this.categories = categories;
    }
}
