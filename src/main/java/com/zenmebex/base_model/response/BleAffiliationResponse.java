package com.zenmebex.base_model.response;

import com.zenmebex.base_model.bean.AccountListBean;

import java.util.List;

/**
 * Ownership of the asked MAC addresses, one entry per address.
 */
public class BleAffiliationResponse extends BaseResponse {
    private List<BleAffiliationModel> sf_obj_list;

    public List<BleAffiliationModel> getSf_obj_list() {
        return sf_obj_list;
    }

    /**
     * attachable is 1 when the device can be added, 0 when another account holds it; account is
     * that holder.
     */
    public static class BleAffiliationModel {
        private String mac_addr;
        private int attachable;
        private AccountListBean account;

        public String getMac_addr() {
            return mac_addr;
        }

        public int getAttachable() {
            return attachable;
        }

        public AccountListBean getAccount() {
            return account;
        }
    }
}
