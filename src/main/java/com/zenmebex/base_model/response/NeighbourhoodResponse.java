package com.zenmebex.base_model.response;

import com.zenmebex.base_model.model.NeighbourhoodModel;

/**
 * The neighbourhood found for a postal code or id; same key as GetUserInfoResponse.
 */
public class NeighbourhoodResponse extends BaseResponse {
    private NeighbourhoodModel neighbourhood;

    public NeighbourhoodModel getNeighbourhood() {
        return neighbourhood;
    }
}
