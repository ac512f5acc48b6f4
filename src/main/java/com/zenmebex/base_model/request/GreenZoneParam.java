/*
 * Request payload that pairs an owner account id with a list of PlacesModel areas. It only holds
 * values through getters and setters, does no checks, and both fields stay null until they are
 * set.
 */
package com.zenmebex.base_model.request;

import com.zenmebex.base_model.model.PlacesModel;

import java.util.List;

public class GreenZoneParam {
    public String getOwnerAccountId() {
        return ownerAccountId;
    }

    public void setOwnerAccountId(String ownerAccountId) {
        this.ownerAccountId = ownerAccountId;
    }

    private String ownerAccountId;

    private List<PlacesModel> relievedAreaList;

    public List<PlacesModel> getRelievedAreaList() {
        return relievedAreaList;
    }

    public void setRelievedAreaList(List<PlacesModel> relievedAreaList) {
        this.relievedAreaList = relievedAreaList;
    }
}
