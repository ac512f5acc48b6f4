package com.zenmebex.base_model.bean;

/**
 * Number of drives and their total mileage for one category.
 */
public class DriveRecordCountBean {
    private int drives;
    private int mileage;

    public int getDrives() {
        return drives;
    }

    public int getMileage() {
        return mileage;
    }
}
