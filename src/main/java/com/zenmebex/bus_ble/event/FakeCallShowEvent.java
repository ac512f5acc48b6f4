package com.zenmebex.bus_ble.event;

/**
 * Posted when the tag's button asks for a fake call.
 */
public class FakeCallShowEvent {
}
