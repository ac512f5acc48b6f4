package com.zenmebex.bus_ble.event;

/**
 * Posted when the tag's button asks for an SOS while the app is in front.
 */
public class SendSosEvent {
}
