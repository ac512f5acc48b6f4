package com.zenmebex.base_model.bean;

/**
 * Kind of client sent with a login: 1 phone, 2 moving observer, 3 stationary observer.
 */
public class ClientInfoBean {
    private int type;

    public void setType(int type) {
        this.type = type;
    }
}
