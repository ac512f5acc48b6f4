package com.zenmebex.base_model.request;

/**
 * Shooting event query: scope, time range and type.
 */
public class ShootEventParam {
    private int scope;
    private long from;
    private long to;
    private int type;

    public void setScope(int scope) {
        this.scope = scope;
    }

    public void setFrom(long from) {
        this.from = from;
    }

    public void setTo(long to) {
        this.to = to;
    }

    public void setType(int type) {
        this.type = type;
    }
}
