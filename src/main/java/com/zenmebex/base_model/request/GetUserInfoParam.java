package com.zenmebex.base_model.request;

/**
 * The cared-for account whose info is asked for.
 */
public class GetUserInfoParam {
    private String care_for_account_id;

    public void setCareForAccountId(String care_for_account_id) {
        this.care_for_account_id = care_for_account_id;
    }
}
