package com.zenmebex.swiftfinder.component.family.model;

import android.support.annotation.StringRes;

/**
 * A relationship from configuration.json. The key is the relationship type sent with an invite;
 * the name is a string resource resolved by RelationshipAdapter.
 */
public class RelationshipModel {

    private int key;
    @StringRes
    private int name;
    private boolean select;

    public RelationshipModel(int key, @StringRes int name, boolean select) {
        this.key = key;
        this.name = name;
        this.select = select;
    }

    public int getKey() {
        return key;
    }

    @StringRes
    public int getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
