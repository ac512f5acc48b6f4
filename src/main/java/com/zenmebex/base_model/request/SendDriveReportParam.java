package com.zenmebex.base_model.request;

import java.util.List;

/**
 * Asks for a drive report of one car by mail.
 */
public class SendDriveReportParam {
    private long drive_start_timestamp;
    private long drive_end_timestamp;
    private String email;
    private String obj_id;
    private List<Integer> categories;
    private int drive_distance_unit;

    public void setDrive_start_timestamp(long drive_start_timestamp) {
        this.drive_start_timestamp = drive_start_timestamp;
    }

    public void setDrive_end_timestamp(long drive_end_timestamp) {
        this.drive_end_timestamp = drive_end_timestamp;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setObj_id(String obj_id) {
        this.obj_id = obj_id;
    }

    public void setCategories(List<Integer> categories) {
        this.categories = categories;
    }

    public void setDrive_distance_unit(int drive_distance_unit) {
        this.drive_distance_unit = drive_distance_unit;
    }
}
