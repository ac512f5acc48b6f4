/*
 * Stand-in for bluetoothcompat (com.forkingcode.bluetoothcompat), which is not served from Maven
 * Central. Written for this project from its call sites: the scan callback and the scan result
 * types, which the project's scanner fills from the platform's scan results.
 */
package com.forkingcode.bluetoothcompat;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;

/**
 * One sighting of a device: the device, its advertisement and the signal strength.
 */
public class ScanResultCompat {

    private final BluetoothDevice device;
    private final ScanRecordCompat scanRecord;
    private final int rssi;

    public ScanResultCompat(BluetoothDevice device, ScanRecordCompat scanRecord, int rssi) {
        this.device = device;
        this.scanRecord = scanRecord;
        this.rssi = rssi;
    }

    public ScanResultCompat(ScanResult result) {
        this(result.getDevice(), result.getScanRecord() == null ? null : new ScanRecordCompat(result.getScanRecord()),
                result.getRssi());
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    /** The advertisement, or null when the scan gave none. */
    public ScanRecordCompat getScanRecord() {
        return scanRecord;
    }

    public int getRssi() {
        return rssi;
    }
}
