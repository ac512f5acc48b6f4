package com.zenmebex.base_model.request;

/**
 * New permission for a guardian account.
 */
public class UpdateGuardianPermissionParam {
    private String guardian_account_id;
    private int permission;

    public void setGuardianAccountId(String guardian_account_id) {
        this.guardian_account_id = guardian_account_id;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }
}
