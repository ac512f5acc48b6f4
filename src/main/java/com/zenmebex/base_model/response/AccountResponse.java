package com.zenmebex.base_model.response;

import com.zenmebex.base_model.bean.AccountListBean;

/**
 * The account as stored after the update.
 */
public class AccountResponse extends BaseResponse {
    private AccountListBean account;

    public AccountListBean getAccount() {
        return account;
    }
}
