package com.zenmebex.bus_ble.ble;

public abstract class BleDevice {
}
