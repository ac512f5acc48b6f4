package com.zenmebex.base_model.request;

/**
 * Relationship and permission the new care invite code will carry.
 */
public class CreateCareinviteCodeParam {
    private int permission;
    private int classify;

    public void setPermission(int permission) {
        this.permission = permission;
    }

    public void setClassify(int classify) {
        this.classify = classify;
    }
}
