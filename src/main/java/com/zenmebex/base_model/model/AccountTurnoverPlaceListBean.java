package com.zenmebex.base_model.model;

/**
 * A place the account entered or left, reported with its location: the place id and the kind of
 * change.
 */
public class AccountTurnoverPlaceListBean {
    private String place_id;
    private int type;

    public void setPlace_id(String place_id) {
        this.place_id = place_id;
    }

    public void setType(int type) {
        this.type = type;
    }
}
