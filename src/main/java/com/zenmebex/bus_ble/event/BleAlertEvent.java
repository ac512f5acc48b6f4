package com.zenmebex.bus_ble.event;

/**
 * Posted when an object's alert (ringing) state changed. ring is null when only the device's own
 * ringing flag should be read again.
 */
public class BleAlertEvent {

    private String objectId;
    private Boolean ring;

    public BleAlertEvent(String objectId, Boolean ring) {
        this.objectId = objectId;
        this.ring = ring;
    }

    public String getObjectId() {
        return objectId;
    }

    public Boolean isRing() {
        return ring;
    }
}
