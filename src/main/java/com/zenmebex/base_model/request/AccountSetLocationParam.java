package com.zenmebex.base_model.request;

import com.zenmebex.base_model.bean.SFLocationBean;
import com.zenmebex.base_model.model.AccountTurnoverPlaceListBean;

import java.util.List;

/**
 * Location report of the account: position, phone state (JSON text of a PhoneModel), places
 * passed through and nearby object ids.
 */
public class AccountSetLocationParam {
    private String phone;
    private SFLocationBean account_location;
    private List<AccountTurnoverPlaceListBean> account_turnover_place_list;
    private List<String> sf_obj_id_list;
    private String postal_code;
    private String position_code;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAccountLocation(SFLocationBean account_location) {
        this.account_location = account_location;
    }

    public void setAccountTurnoverPlaceList(List<AccountTurnoverPlaceListBean> account_turnover_place_list) {
        this.account_turnover_place_list = account_turnover_place_list;
    }

    public void setSfObjIdList(List<String> sf_obj_id_list) {
        this.sf_obj_id_list = sf_obj_id_list;
    }

    public void setPostalCode(String postal_code) {
        this.postal_code = postal_code;
    }

    public void setPositionCode(String position_code) {
        this.position_code = position_code;
    }
}
