package com.zenmebex.base_ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;

import com.forkingcode.bluetoothcompat.ScanCallbackCompat;
import com.forkingcode.bluetoothcompat.ScanResultCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs BLE scans on the platform scanner for ScanCallbackCompat callbacks. Scan modes: 0 is the
 * fast (low latency) scan, 1 balanced, 2 low power.
 * <p>
 * pause stops the running scans but keeps them, and resume starts them again with their modes.
 */
public class BleScanner {

    private static BluetoothAdapter adapter;

    private final Context context;
    private final Map<ScanCallbackCompat, ScanCallback> scans = new HashMap<>();
    private final Map<ScanCallbackCompat, Integer> modes = new HashMap<>();
    private boolean paused;

    public BleScanner(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Takes the adapter from the system's Bluetooth service once for all scanners; until then each
     * scanner looks it up itself.
     */
    public static void initialize(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getApplicationContext()
                .getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager == null ? null : manager.getAdapter();
    }

    private BluetoothLeScanner getLeScanner() {
        BluetoothAdapter bluetoothAdapter = adapter;
        if (bluetoothAdapter == null) {
            BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            bluetoothAdapter = manager == null ? null : manager.getAdapter();
        }
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            return null;
        }
        return bluetoothAdapter.getBluetoothLeScanner();
    }

    /**
     * Starts a scan for the callback. A callback that is already scanning gets
     * SCAN_FAILED_ALREADY_STARTED, as the platform reports it. Paused scans start again with it.
     * With Bluetooth off nothing starts.
     */
    public synchronized void start(ScanCallbackCompat callback, int scanMode) {
        if (scans.containsKey(callback)) {
            if (!paused) {
                callback.onScanFailed(ScanCallback.SCAN_FAILED_ALREADY_STARTED);
                return;
            }
            modes.put(callback, scanMode);
            resume();
            return;
        }
        BluetoothLeScanner scanner = getLeScanner();
        if (scanner == null) {
            return;
        }
        resume();
        ScanCallback platformCallback = wrap(callback);
        scanner.startScan(null, buildSettings(scanMode), platformCallback);
        scans.put(callback, platformCallback);
        modes.put(callback, scanMode);
    }

    public synchronized void stop(ScanCallbackCompat callback) {
        ScanCallback platformCallback = scans.remove(callback);
        modes.remove(callback);
        if (platformCallback == null) {
            return;
        }
        BluetoothLeScanner scanner = getLeScanner();
        if (scanner != null && !paused) {
            scanner.stopScan(platformCallback);
        }
    }

    public synchronized boolean isScanning() {
        return !paused && !scans.isEmpty();
    }

    public synchronized void pause() {
        if (paused) {
            return;
        }
        BluetoothLeScanner scanner = getLeScanner();
        if (scanner != null) {
            for (ScanCallback platformCallback : scans.values()) {
                scanner.stopScan(platformCallback);
            }
        }
        paused = true;
    }

    public synchronized void resume() {
        if (!paused) {
            return;
        }
        BluetoothLeScanner scanner = getLeScanner();
        if (scanner == null) {
            return;
        }
        for (Map.Entry<ScanCallbackCompat, ScanCallback> entry : scans.entrySet()) {
            scanner.startScan(null, buildSettings(modes.get(entry.getKey())), entry.getValue());
        }
        paused = false;
    }

    private ScanSettings buildSettings(int scanMode) {
        int mode;
        switch (scanMode) {
            case 0:
                mode = ScanSettings.SCAN_MODE_LOW_LATENCY;
                break;
            case 1:
                mode = ScanSettings.SCAN_MODE_BALANCED;
                break;
            default:
                mode = ScanSettings.SCAN_MODE_LOW_POWER;
                break;
        }
        return new ScanSettings.Builder().setScanMode(mode).build();
    }

    private ScanCallback wrap(final ScanCallbackCompat callback) {
        return new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                callback.onScanResult(callbackType, new ScanResultCompat(result));
            }

            @Override
            public void onBatchScanResults(List<ScanResult> results) {
                List<ScanResultCompat> compatResults = new ArrayList<>();
                for (ScanResult result : results) {
                    compatResults.add(new ScanResultCompat(result));
                }
                callback.onBatchScanResults(compatResults);
            }

            @Override
            public void onScanFailed(int errorCode) {
                callback.onScanFailed(errorCode);
            }
        };
    }
}
