package com.zenmebex.swiftfinder.component.drive.event;

/**
 * Posted after a drive was added by hand for the car objectId (empty when the car is not known);
 * the drive lists and their totals reload.
 */
public class AddDriveManuallySuccessEvent {
    private String objectId;

    public AddDriveManuallySuccessEvent(String objectId) {
        this.objectId = objectId;
    }

    public String getObjectId() {
        return objectId;
    }
}
