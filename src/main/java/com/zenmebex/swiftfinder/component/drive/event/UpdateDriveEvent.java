package com.zenmebex.swiftfinder.component.drive.event;

import com.zenmebex.base_model.database.DriveProfile;

/**
 * Posted after a drive was changed and saved. category is the category the drive had when its
 * screen was opened (1 business, 2 personal).
 */
public class UpdateDriveEvent {
    private DriveProfile driveProfile;
    private int category;

    public UpdateDriveEvent(DriveProfile driveProfile, int category) {
        this.driveProfile = driveProfile;
        this.category = category;
    }

    public DriveProfile getDriveProfile() {
        return driveProfile;
    }

    public int getCategory() {
        return category;
    }
}
