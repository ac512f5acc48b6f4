package com.zenmebex.bus_ble;

import com.zenmebex.bus_ble.ble.BleDevice;

import java.util.ArrayList;

/**
 * The devices of the tracked objects, looked up by object id.
 */
public class BleDeviceManager {

    private static final BleDeviceManager instance = new BleDeviceManager();

    private BleDeviceManager() {
    }

    public static BleDeviceManager getInstance() {
        return instance;
    }

    public BleDevice getDevice(String objectId) {
        return BlueToothHelper.getInstance().getDevice(objectId);
    }

    /**
     * Enabled, every device gets the alert delay stored under "leash_delay_time" so it waits before
     * it alerts on separation; disabled, the delay is cleared and devices alert at once.
     */
    public void setLeashEnabled(boolean enabled) {
        for (BleDevice device : new ArrayList<>(BlueToothHelper.getInstance().getObjectIdToDevice().values())) {
            if (enabled) {
                device.startDelay();
            } else {
                device.cancelDelay();
            }
        }
    }
}
