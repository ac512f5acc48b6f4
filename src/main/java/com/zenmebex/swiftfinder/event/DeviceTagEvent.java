package com.zenmebex.swiftfinder.event;

/**
 * Posted after an object was added; the main screen switches to the tab for its type
 * ("device_tag" or "device_car").
 */
public class DeviceTagEvent {
    private String deviceType;

    public DeviceTagEvent(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceType() {
        return deviceType;
    }

    /**
     * The same value as getDeviceType.
     */
    public String getTag() {
        return deviceType;
    }
}
