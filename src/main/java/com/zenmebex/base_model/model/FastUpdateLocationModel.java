/*
 * Serializable pair of a caredforId and an SFLocationBean; Java serialization succeeds only if the
 * SFLocationBean it holds is itself serializable.
 */
package com.zenmebex.base_model.model;

import com.zenmebex.base_model.bean.SFLocationBean;

import java.io.Serializable;

public class FastUpdateLocationModel implements Serializable {

    private String caredforId;

    private SFLocationBean location;

    public String getCaredforId() {
        return caredforId;
    }

    public void setCaredforId(String caredforId) {
        this.caredforId = caredforId;
    }

    public SFLocationBean getLocation() {
        return location;
    }

    public void setLocation(SFLocationBean location) {
        this.location = location;
    }
}
