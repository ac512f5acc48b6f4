package com.zenmebex.base_model.response;

/**
 * The new share code.
 */
public class CrossCreateResponse extends BaseResponse {
    private String verification_code;

    public String getVerificationCode() {
        return verification_code;
    }
}
