package com.zenmebex.bus_ble.event;

/**
 * Posted when the tag's button asks the open camera screen to take a picture.
 */
public class CameraDoingEvent {

    private String objectId;

    public CameraDoingEvent(String objectId) {
        this.objectId = objectId;
    }

    public String getObjectId() {
        return objectId;
    }
}
