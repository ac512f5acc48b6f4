package com.zenmebex.base_model.request;

/**
 * Location history of one account between two times.
 */
public class PeopleHistoryLocationParam {
    private String account_id;
    private long from;
    private long to;

    public void setAccountId(String account_id) {
        this.account_id = account_id;
    }

    public void setFrom(long from) {
        this.from = from;
    }

    public void setTo(long to) {
        this.to = to;
    }
}
