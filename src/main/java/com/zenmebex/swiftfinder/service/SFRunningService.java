package com.zenmebex.swiftfinder.service;

import android.Manifest;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.zenmebex.bus_ble.BlueToothHelper;

/**
 * Started by the main screen: makes sure a Bluetooth device exists for every stored object and
 * that scanning for them runs. The system restarts it if it is killed.
 */
public class SFRunningService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        BlueToothHelper.getInstance().loadDevices();
        BlueToothHelper.getInstance().startScan();
        startBackgroundScan();
        return START_STICKY;
    }

    /**
     * From Android O the system also scans while the app sleeps and hands each batch of results to
     * ForegroundService, which feeds them to the devices and keeps the unknown tags for crowd
     * finding.
     */
    private void startBackgroundScan() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || adapter == null || !adapter.isEnabled()
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        Intent results = new Intent(this, ForegroundService.class).setAction("com.swiftfinder.receiver.ForegroundService");
        PendingIntent callback = PendingIntent.getForegroundService(this, 0, results,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        adapter.getBluetoothLeScanner().startScan(null,
                new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_POWER).build(), callback);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
