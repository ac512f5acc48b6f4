package com.zenmebex.base_model.response;

import com.zenmebex.base_model.database.DriveProfile;

import java.util.List;

/**
 * One day of a drive list: the day label, the mileage of the day and its drives. A list model
 * only; it is never sent or received.
 */
public class DriveListDayModel {
    private String day;
    private int allMiles;
    private List<DriveProfile> drives;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public int getAllMiles() {
        return allMiles;
    }

    public void setAllMiles(int allMiles) {
        this.allMiles = allMiles;
    }

    public List<DriveProfile> getDrives() {
        return drives;
    }

    public void setDrives(List<DriveProfile> drives) {
        this.drives = drives;
    }
}
