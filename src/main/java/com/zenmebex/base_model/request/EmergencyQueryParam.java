package com.zenmebex.base_model.request;

/**
 * Owner account of the emergency contacts, or of the relieved areas for "sf_relieved_area/query";
 * same key as GreenZoneParam.
 */
public class EmergencyQueryParam {
    private String ownerAccountId;

    public void setOwnerAccountId(String ownerAccountId) {
        this.ownerAccountId = ownerAccountId;
    }
}
