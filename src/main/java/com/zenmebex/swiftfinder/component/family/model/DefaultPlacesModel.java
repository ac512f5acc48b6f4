package com.zenmebex.swiftfinder.component.family.model;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

/**
 * A suggested place from configuration.json. The default type equals PlacesModel.getType(); name
 * and image are resources resolved by PlacesTypeAdapter.
 */
public class DefaultPlacesModel {

    private int defaultType;
    @StringRes
    private int defaultName;
    @DrawableRes
    private int defaultImage;

    public DefaultPlacesModel(int defaultType, @StringRes int defaultName, @DrawableRes int defaultImage) {
        this.defaultType = defaultType;
        this.defaultName = defaultName;
        this.defaultImage = defaultImage;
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
}
