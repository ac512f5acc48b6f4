package com.zenmebex.swiftfinder.component.partner.model;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

/**
 * A kind of device offered in the add-device list, from configuration.json. scanType is the
 * NewSimplyAddDeviceActivity type (for the "else" list: 0 share, 1 car); name and image are
 * resources resolved by ScanTypeAdapter.
 */
public class ScanTypeModel {
    private int scanType;
    @StringRes
    private int scanName;
    @DrawableRes
    private int scanImage;

    public ScanTypeModel(int scanType, @StringRes int scanName, @DrawableRes int scanImage) {
        this.scanType = scanType;
        this.scanName = scanName;
        this.scanImage = scanImage;
    }

    public int getScanType() {
        return scanType;
    }

    @StringRes
    public int getScanName() {
        return scanName;
    }

    @DrawableRes
    public int getScanImage() {
        return scanImage;
    }
}
