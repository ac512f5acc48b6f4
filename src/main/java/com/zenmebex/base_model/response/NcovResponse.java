package com.zenmebex.base_model.response;

import com.zenmebex.base_model.model.NcovModel;

import java.util.List;

/**
 * Case counts of every region.
 */
public class NcovResponse extends BaseResponse {
    private List<NcovModel> ncov_list;

    public List<NcovModel> getNcovList() {
        return ncov_list;
    }
}
