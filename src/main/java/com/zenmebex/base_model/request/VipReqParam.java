/*
 * Request payload that holds an account id and a redeem code as plain strings, with no validation.
 */
package com.zenmebex.base_model.request;

public class VipReqParam {
    public String getActiveAccountId() {
        return active_accountID;
    }

    public void setActiveAccountId(String active_accountID) {
        this.active_accountID = active_accountID;
    }

    public String getRedeemCode() {
        return redeem_code;
    }

    public void setRedeemCode(String redeem_code) {
        this.redeem_code = redeem_code;
    }

    /**
     * The accessors use camelCase names, while these fields keep underscores.
     */
    private String active_accountID;
    private String redeem_code;
}
