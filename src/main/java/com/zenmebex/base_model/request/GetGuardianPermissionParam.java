package com.zenmebex.base_model.request;

/**
 * The guardian account whose permission is asked for.
 */
public class GetGuardianPermissionParam {
    private String guardian_account_id;

    public void setGuardianAccountId(String guardian_account_id) {
        this.guardian_account_id = guardian_account_id;
    }
}
