package com.zenmebex.base_model.response;

/**
 * The new care invite code.
 */
public class CreateCareinviteCodeResponse extends BaseResponse {
    private String verification_code;

    public String getVerification_code() {
        return verification_code;
    }
}
