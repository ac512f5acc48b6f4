package com.zenmebex.base_model.request;

/**
 * Accepts a care invite code with the permission granted to the inviter.
 */
public class AcceptInviteParam {
    private String verification_code;
    private int permission;

    public void setVerificationCode(String verification_code) {
        this.verification_code = verification_code;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }
}
