package com.zenmebex.base_model.response;

import com.zenmebex.base_model.model.PlacesModel;

/**
 * The place as stored after the add or update.
 */
public class PlaceAddResponse extends BaseResponse {
    private PlacesModel place;

    public PlacesModel getPlace() {
        return place;
    }
}
