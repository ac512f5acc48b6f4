package com.zenmebex.base_model.request;

import com.zenmebex.base_model.bean.DriveSettingsBean;

/**
 * Drive settings to store; left empty, the request only queries them.
 */
public class DriveSettingsReqParam {
    private DriveSettingsBean drive_settings;

    public void setDriveSettings(DriveSettingsBean drive_settings) {
        this.drive_settings = drive_settings;
    }
}
