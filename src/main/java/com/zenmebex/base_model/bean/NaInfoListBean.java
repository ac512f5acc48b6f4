package com.zenmebex.base_model.bean;

/**
 * A device the server knows as attached to another account: its MAC address and that account.
 */
public class NaInfoListBean {
    private String mac_addr;
    private AccountListBean account;

    public String getMac_addr() {
        return mac_addr;
    }

    public AccountListBean getAccount() {
        return account;
    }
}
