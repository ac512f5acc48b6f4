package com.zenmebex.swiftfinder.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.zenmebex.base_core.log.Logger;
import com.zenmebex.bus_ble.BlueToothHelper;

/**
 * Restarts the Bluetooth scan when no scan result has come for a while (ForegroundService starts
 * it), then stops.
 */
public class RestartScanService extends Service {
    private static final String TAG = "RestartScanService";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.info(TAG, "restart scan");
        BlueToothHelper.getInstance().restartScan();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
