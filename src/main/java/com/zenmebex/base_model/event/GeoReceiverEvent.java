package com.zenmebex.base_model.event;

/**
 * Posted by the geofence receiver. Type 1 means the fence was just set up; customId is the id of
 * the place the fence belongs to.
 */
public class GeoReceiverEvent {

    private int type;
    private String customId;

    public GeoReceiverEvent(int type, String customId) {
        this.type = type;
        this.customId = customId;
    }

    public int getType() {
        return type;
    }

    public String getCustomId() {
        return customId;
    }
}
