package com.zenmebex.base_model.request;

/**
 * Neighbourhood lookup by id.
 */
public class NhByNhIdParam {
    private String neighbourhood_id;

    public void setNhId(String neighbourhood_id) {
        this.neighbourhood_id = neighbourhood_id;
    }
}
