package com.zenmebex.base_model.response;

import com.zenmebex.base_model.bean.DriveRecordCountBean;

import java.util.List;

/**
 * Drive counts and mileage per category, the days that have drives, the time the counts
 * refer to, and the total fee.
 */
public class QueryDriveRecordCountResponse extends BaseResponse {
    private DriveRecordCountBean business;
    private DriveRecordCountBean personal;
    private DriveRecordCountBean unclassified;
    private DriveRecordCountBean abnormal;
    private List<Long> drive_distributions_timestamps;
    private long timestamp;
    private int total_fee;

    public DriveRecordCountBean getBusiness() {
        return business;
    }

    public DriveRecordCountBean getPersonal() {
        return personal;
    }

    public DriveRecordCountBean getUnclassified() {
        return unclassified;
    }

    public DriveRecordCountBean getAbnormal() {
        return abnormal;
    }

    public List<Long> getDriveDistributionsTimestamps() {
        return drive_distributions_timestamps;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getTotalFee() {
        return total_fee;
    }
}
