package com.zenmebex.swiftfinder.component.family.model;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

/**
 * A suggested person from configuration.json. The default type is compared with
 * PeopleModel.getClassify(); name and image are resources resolved by PeopleTypeAdapter.
 */
public class DefaultPeopleModel {

    private int defaultType;
    @StringRes
    private int defaultName;
    @DrawableRes
    private int defaultImage;
    private boolean delete;
    private boolean replace;

    public DefaultPeopleModel(int defaultType, @StringRes int defaultName, @DrawableRes int defaultImage,
                              boolean delete, boolean replace) {
        this.defaultType = defaultType;
        this.defaultName = defaultName;
        this.defaultImage = defaultImage;
        this.delete = delete;
        this.replace = replace;
    }

    public int getDefaultType() {
        return defaultType;
    }

    @StringRes
    public int getDefaultName() {
        return defaultName;
    }

    @DrawableRes
    public int getDefaultImage() {
        return defaultImage;
    }

    public boolean isDelete() {
        return delete;
    }

    public boolean isReplace() {
        return replace;
    }
}
