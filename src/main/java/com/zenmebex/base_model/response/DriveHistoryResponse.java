package com.zenmebex.base_model.response;

import com.zenmebex.base_model.bean.DriveRecordBean;

import java.util.List;

/**
 * Drives of one car in the asked range, and the start times of the days that have drives.
 */
public class DriveHistoryResponse extends BaseResponse {
    private List<DriveRecordBean> sf_drive_list;
    private List<Long> drive_distributions_timestamps;

    public List<DriveRecordBean> getSfDriveList() {
        return sf_drive_list;
    }

    public List<Long> getDriveDistributionsTimestamps() {
        return drive_distributions_timestamps;
    }
}
