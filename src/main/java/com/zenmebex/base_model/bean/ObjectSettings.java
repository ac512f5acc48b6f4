package com.zenmebex.base_model.bean;

import java.io.Serializable;

/**
 * Per-account settings of a shared object, kept in its extended attributes: the separation RSSI
 * that account chose.
 */
public class ObjectSettings implements Serializable {
    private String accountId;
    private int selectedRssi;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public int getSelectedRssi() {
        return selectedRssi;
    }

    public void setSelectedRssi(int selectedRssi) {
        this.selectedRssi = selectedRssi;
    }
}
