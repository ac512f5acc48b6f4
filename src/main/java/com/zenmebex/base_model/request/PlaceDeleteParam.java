package com.zenmebex.base_model.request;

/**
 * Id of the place to delete.
 */
public class PlaceDeleteParam {
    private String sf_place_id;

    public void setSfPlaceId(String sf_place_id) {
        this.sf_place_id = sf_place_id;
    }
}
