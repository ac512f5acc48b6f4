package com.zenmebex.base_model.request;

/**
 * MAC address of the device to transfer ("sf_na/transfer") or whose apply record to delete
 * ("sf_na/del").
 */
public class ObjectTransferParam {
    private String mac_addr;

    public void setMacAddress(String mac_addr) {
        this.mac_addr = mac_addr;
    }
}
