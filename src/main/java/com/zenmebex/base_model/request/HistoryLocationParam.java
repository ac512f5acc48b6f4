package com.zenmebex.base_model.request;

/**
 * Location history of one object between two times.
 */
public class HistoryLocationParam {
    private String id;
    private long from;
    private long to;

    public void setId(String id) {
        this.id = id;
    }

    public void setFrom(long from) {
        this.from = from;
    }

    public void setTo(long to) {
        this.to = to;
    }
}
