package com.zenmebex.base_model.request;

/**
 * Care invite code whose inviter is looked up.
 */
public class UserGraphParam {
    private String verification_code;

    public void setVerificationCode(String verification_code) {
        this.verification_code = verification_code;
    }
}
