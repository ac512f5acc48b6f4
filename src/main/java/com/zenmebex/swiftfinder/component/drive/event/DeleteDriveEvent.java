package com.zenmebex.swiftfinder.component.drive.event;

/**
 * Posted after a drive was deleted; the drive lists and their totals reload.
 */
public class DeleteDriveEvent {
    private String driveId;

    public DeleteDriveEvent(String driveId) {
        this.driveId = driveId;
    }

    public String getDriveId() {
        return driveId;
    }
}
