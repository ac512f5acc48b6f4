package com.zenmebex.base_model.response;

/**
 * Status every answer carries. status_code 0 means success; a negative code names the failure
 * (e.g. -10 expired code, -11 device bound elsewhere, -7 no permission, -90/-91 refused VIP code)
 * and error_msg describes it.
 */
public class BaseResponse {
    private int status_code;
    private String error_msg;

    public boolean success() {
        return status_code == 0;
    }

    public int getStatusCode() {
        return status_code;
    }

    public String getErrorMsg() {
        return error_msg;
    }
}
