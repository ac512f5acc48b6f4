/*
 * Response holder that extends BaseResponse with three separate PlacesModel lists. It only stores
 * and returns them, and each list may be null when it has not been set.
 */
package com.zenmebex.base_model.response;

import com.zenmebex.base_model.model.PlacesModel;

import java.util.List;

public class ListPlaceResponse extends BaseResponse {
    /**
     * The getter and setter names drop the underscores of these two fields, so callers reach them
     * as getSfGuardianPlaceList and getSfPlaceList.
     */
    private List<PlacesModel> sf_guardian_place_list;
    private List<PlacesModel> sf_place_list;
    private List<PlacesModel> relievedAreaList;

    public List<PlacesModel> getSfGuardianPlaceList() {
        return sf_guardian_place_list;
    }

    public void setSfGuardianPlaceList(List<PlacesModel> sf_guardian_place_list) {
        this.sf_guardian_place_list = sf_guardian_place_list;
    }

    public List<PlacesModel> getSfPlaceList() {
        return sf_place_list;
    }

    public void setSfPlaceList(List<PlacesModel> sf_place_list) {
        this.sf_place_list = sf_place_list;
    }

    public List<PlacesModel> getRelievedAreaList() {
        return relievedAreaList;
    }

    public void setRelievedAreaList(List<PlacesModel> relievedAreaList) {
        this.relievedAreaList = relievedAreaList;
    }
}
