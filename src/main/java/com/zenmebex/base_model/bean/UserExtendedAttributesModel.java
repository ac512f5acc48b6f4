package com.zenmebex.base_model.bean;

/**
 * Account identity kept with the user profile: the signed-in account id and its e-mail.
 */
public class UserExtendedAttributesModel {
    private String ownerUserId;
    private String userEmail;

    public String getOwnerUserId() {
        return ownerUserId;
    }

    public void setOwnerUserId(String ownerUserId) {
        this.ownerUserId = ownerUserId;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }
}
