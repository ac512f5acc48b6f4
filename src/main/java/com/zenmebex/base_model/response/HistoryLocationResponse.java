package com.zenmebex.base_model.response;

import com.zenmebex.base_model.bean.HistoryLocationModel;

import java.util.List;

/**
 * Recorded locations in the asked time range.
 */
public class HistoryLocationResponse extends BaseResponse {
    private List<HistoryLocationModel> location_list;

    public List<HistoryLocationModel> getLocationList() {
        return location_list;
    }
}
