package com.zenmebex.base_model.response;

import com.zenmebex.base_model.model.PlacesModel;

import java.util.ArrayList;

/**
 * The relieved areas (green zones) of the account, under the key GetUserInfoResponse and
 * GreenZoneParam use.
 */
public class GreenZoneResponse extends BaseResponse {
    private ArrayList<PlacesModel> relievedAreaList;

    public ArrayList<PlacesModel> getGreenZoneList() {
        return relievedAreaList;
    }
}
