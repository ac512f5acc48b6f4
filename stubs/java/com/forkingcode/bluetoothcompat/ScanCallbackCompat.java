/*
 * Stand-in for bluetoothcompat (com.forkingcode.bluetoothcompat), which is not served from Maven
 * Central. Written for this project from its call sites: the scan callback and the scan result
 * types, which the project's scanner fills from the platform's scan results.
 */
package com.forkingcode.bluetoothcompat;

import java.util.List;

/**
 * Receives what a scan finds. The methods do nothing here; a scanner calls the ones its subclass
 * overrides.
 */
public abstract class ScanCallbackCompat {

    public void onScanResult(int callbackType, ScanResultCompat result) {
    }

    public void onBatchScanResults(List<ScanResultCompat> results) {
    }

    public void onScanFailed(int errorCode) {
    }
}
