package com.zenmebex.base_model.request;

import com.zenmebex.base_model.bean.DriveRecordBean;

import java.util.List;

/**
 * Drives to add ("sf_drive/add") or to overwrite ("sf_drive/update").
 */
public class AddDriveRecordReqParam {
    private List<DriveRecordBean> local_drive_list;

    public void setLocalDriveList(List<DriveRecordBean> local_drive_list) {
        this.local_drive_list = local_drive_list;
    }
}
