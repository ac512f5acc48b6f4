package com.zenmebex.base_model.response;

import com.zenmebex.base_model.model.ShootingModel;

import java.util.List;

/**
 * Shooting events in the asked scope and range.
 */
public class ShootingEventResponse extends BaseResponse {
    private List<ShootingModel> shooting_list;

    public List<ShootingModel> getShootingList() {
        return shooting_list;
    }
}
