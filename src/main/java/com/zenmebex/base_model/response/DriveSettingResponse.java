package com.zenmebex.base_model.response;

import com.zenmebex.base_model.DataModel;
import com.zenmebex.base_model.bean.DriveSettingsBean;

/**
 * The drive settings as stored on the server, under the key LoginResponse reads them from.
 */
public class DriveSettingResponse extends BaseResponse {
    private DriveSettingsBean drive_settings;

    public DriveSettingsBean getDriveSettings() {
        return drive_settings;
    }

    /**
     * Keeps the server's drive settings locally, as login does.
     */
    public void donext() {
        DataModel.getInstance().getUserHelper().setDriveSettings(drive_settings);
    }
}
