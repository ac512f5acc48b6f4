package com.zenmebex.swiftfinder.event;

/**
 * Posted when a new device was connected; the device type lists close.
 */
public class ConnectSuccessEvent {
}
