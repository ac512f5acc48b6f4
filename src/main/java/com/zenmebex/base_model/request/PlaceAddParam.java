package com.zenmebex.base_model.request;

import com.zenmebex.base_model.model.PlacesModel;

/**
 * The place to add or update.
 */
public class PlaceAddParam {
    private PlacesModel place;

    public void setPlace(PlacesModel place) {
        this.place = place;
    }
}
