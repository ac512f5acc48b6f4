package com.zenmebex.swiftfinder.event;

/**
 * Asks the object detail screen to refresh from its device.
 */
public class DeviceRefreshEvent {
}
