package com.zenmebex.base_model.request;

/**
 * A share code to query, execute or cancel.
 */
public class CrossBaseReqParam {
    private String verification_code;

    public void setVerification_code(String verification_code) {
        this.verification_code = verification_code;
    }
}
