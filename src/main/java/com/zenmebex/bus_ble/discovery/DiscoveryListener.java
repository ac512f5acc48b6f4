package com.zenmebex.bus_ble.discovery;

/**
 * Told about each advertisement of a device that is not bound yet.
 */
public interface DiscoveryListener {

    void onDeviceDetected(NearbyBluetoothModel model);
}
