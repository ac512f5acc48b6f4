package com.zenmebex.bus_ble.event;

/**
 * Posted when a device finished connecting.
 */
public class ConnectDevlceSuccessEvent {

    private String objectId;

    public ConnectDevlceSuccessEvent(String objectId) {
        this.objectId = objectId;
    }

    public String getObjectId() {
        return objectId;
    }
}
