package com.zenmebex.base_model.response;

import com.zenmebex.base_model.bean.DriveRecordBean;

/**
 * The latest drive of one car, null when it has none.
 */
public class LastDriveResponse extends BaseResponse {
    private DriveRecordBean last_drive;

    public DriveRecordBean getLastDrive() {
        return last_drive;
    }
}
