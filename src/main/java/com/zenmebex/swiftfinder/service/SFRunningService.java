package com.zenmebex.swiftfinder.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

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
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
