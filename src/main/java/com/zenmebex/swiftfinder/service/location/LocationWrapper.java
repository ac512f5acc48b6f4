/*
 * Holds one SFLocationBean given at construction and returns it unchanged through its getter; no
 * setter replaces it.
 */
package com.zenmebex.swiftfinder.service.location;

import com.zenmebex.base_model.bean.SFLocationBean;

public class LocationWrapper {

    private SFLocationBean location;

    public LocationWrapper(SFLocationBean location) {
        this.location = location;
    }

    public SFLocationBean getLocation() {
        return location;
    }
}
