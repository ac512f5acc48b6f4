package com.zenmebex.base_model.response;

import com.zenmebex.base_model.bean.SosModel;

/**
 * The SOS state of the account after the update.
 */
public class SosResponse extends BaseResponse {
    private SosModel sos;

    public SosModel getSos() {
        return sos;
    }
}
