/*
 * Stand-in for bluetoothcompat (com.forkingcode.bluetoothcompat), which is not served from Maven
 * Central. Written for this project from its call sites: the scan callback and the scan result
 * types, which the project's scanner fills from the platform's scan results.
 */
package com.forkingcode.bluetoothcompat;

import android.bluetooth.le.ScanRecord;

/**
 * The advertisement of a scanned device.
 */
public class ScanRecordCompat {

    private final String deviceName;
    private final byte[] bytes;

    public ScanRecordCompat(String deviceName, byte[] bytes) {
        this.deviceName = deviceName;
        this.bytes = bytes;
    }

    public ScanRecordCompat(ScanRecord record) {
        this(record.getDeviceName(), record.getBytes());
    }

    /** The local name the device advertises, or null. */
    public String getDeviceName() {
        return deviceName;
    }

    /** The raw advertisement bytes. */
    public byte[] getBytes() {
        return bytes;
    }
}
