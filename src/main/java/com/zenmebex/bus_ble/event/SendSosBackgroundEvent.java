package com.zenmebex.bus_ble.event;

/**
 * Posted when the tag's button asks for an SOS while the app is in the background.
 */
public class SendSosBackgroundEvent {
}
