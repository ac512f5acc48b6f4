package com.zenmebex.bus_ble.event;

/**
 * Posted when a tracked object's state changed, so screens showing it refresh.
 */
public class BleObjectEvent {

    private String objectId;

    public BleObjectEvent(String objectId) {
        this.objectId = objectId;
    }

    public String getObjectId() {
        return objectId;
    }
}
