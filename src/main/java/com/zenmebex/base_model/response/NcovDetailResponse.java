/*
 * Response holder that extends BaseResponse with one NcovDetailModel summary, exposed through a
 * getter and setter and null until set.
 */
package com.zenmebex.base_model.response;

import com.zenmebex.base_model.model.NcovDetailModel;

public class NcovDetailResponse extends BaseResponse {
    private NcovDetailModel ncov_summary;

    public NcovDetailModel getNcov_summary() {
        return ncov_summary;
    }

    public void setNcov_summary(NcovDetailModel ncov_summary) {
        this.ncov_summary = ncov_summary;
    }
}
