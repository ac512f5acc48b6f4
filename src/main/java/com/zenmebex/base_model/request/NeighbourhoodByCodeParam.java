package com.zenmebex.base_model.request;

import com.zenmebex.base_model.bean.SFLocationBean;

/**
 * Neighbourhood lookup by postal code and position.
 */
public class NeighbourhoodByCodeParam {
    private String postal_code;
    private SFLocationBean location;

    public void setPostalCode(String postal_code) {
        this.postal_code = postal_code;
    }

    public void setLocation(SFLocationBean location) {
        this.location = location;
    }
}
