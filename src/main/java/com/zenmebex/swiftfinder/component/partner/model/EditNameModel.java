package com.zenmebex.swiftfinder.component.partner.model;

import android.support.annotation.StringRes;

/**
 * A suggested device name from configuration.json, as a string resource resolved by
 * EditNameTypeAdapter.
 */
public class EditNameModel {
    @StringRes
    private int editName;

    public EditNameModel(@StringRes int editName) {
        this.editName = editName;
    }

    @StringRes
    public int getEditName() {
        return editName;
    }
}
