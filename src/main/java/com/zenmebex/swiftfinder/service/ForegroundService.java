/*
 * Keeps the app running as a foreground service with a persistent notification, and receives
 * several keep-alive and scan intents. onCreate posts the notification and arms a one-shot wakeup
 * alarm to AlarmReceiver one minute out. Each forgroundTime intent re-arms that alarm and pings
 * the WebSocket on a new thread. Intents with the ForegroundService action carry batched BLE scan
 * results, which update known devices or report newly discovered ones. After every start command,
 * RestartScanService is started if no scan batch has arrived within SCAN_GAP_MS.
 */
package com.zenmebex.swiftfinder.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_model.DataModel;
import com.zenmebex.bus_ble.BleProtocol;
import com.zenmebex.bus_ble.BlueToothHelper;
import com.zenmebex.bus_ble.ble.BleDevice;
import com.zenmebex.bus_ble.scan.DeviceFactory;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.component.SplashActivity;
import com.zenmebex.swiftfinder.receiver.AlarmReceiver;
import com.zenmebex.swiftfinder.service.location.WebSocketManager;
import com.zenmebex.swiftfinder.util.EventTracker;

import java.util.List;

import rx.Observable;

public class ForegroundService extends Service {
    public static final int NOTIFICATION_ID = 8;
    public static final int NOTIFICATION_REQUEST_CODE = 101;
    private static final String TAG = "ForegroundService";
    /**
     * 5 * 60 * 1000 = 300000 ms, the longest allowed silence between scan batches.
     */
    private static final long SCAN_GAP_MS = 5 * 60 * 1000;
    /**
     * Starts at 0, so the first onStartCommand sees a gap well over five minutes and restarts
     * scanning, unless that first intent is itself a scan batch.
     */
    private long lastScanTime = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        startForegroundNotification();
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // The alarm uses elapsed realtime, so the one-minute delay counts time spent asleep, and
        // the WAKEUP type wakes the device when it fires.
        long triggerAtTime = SystemClock.elapsedRealtime() + 1 * 60 * 1000;
        Intent i = new Intent(this, AlarmReceiver.class);
        // The same target and request code 0 give an equal PendingIntent, so set replaces any
        // alarm still pending instead of adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, i, 0);
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, pendingIntent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The fcm and umeng actions only log. Every branch, including a null intent, falls through
        // to the scan-gap check below.
        if (intent != null && TextUtils.equals(intent.getAction(), "com.zenmebex.swiftfinder.service.alivefromfcm")) {
            Logger.info(TAG, "alive-------- alive from fcm");
        } else if (intent != null && TextUtils.equals(intent.getAction(), "com.zenmebex.swiftfinder.service.alivefromumeng")) {
            Logger.info(TAG, "alive-------- alive from umeng");
        } else if (intent != null && TextUtils.equals(intent.getAction(), "com.swiftfinder.receiver.forgroundTime")) {
            Logger.debug(TAG, "打印时间: " + System.currentTimeMillis());
            EventTracker.onForegroundTime();
            // schedule the next alarm one minute from now
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // Re-arming here, with the same PendingIntent as onCreate, keeps a single pending
            // alarm one minute ahead.
            long triggerAtTime = SystemClock.elapsedRealtime() + 60 * 1000;
            Intent i = new Intent(this, AlarmReceiver.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, i, 0);
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, pendingIntent);
            // Runs wakeUp off the main thread. The emitted empty string only triggers the call,
            // and wakeUp ignores it.
            Observable.just("").subscribeOn(rx.schedulers.Schedulers.newThread()).observeOn(rx.schedulers.Schedulers.newThread()).subscribe(ForegroundService::wakeUp);
        } else if (intent != null && TextUtils.equals(intent.getAction(), "com.swiftfinder.receiver.ForegroundService")) {
            try {
                // The error-code extra is present only when the scan failed, so the default of -1
                // marks a batch of results.
                int errorCode = intent.getIntExtra(BluetoothLeScanner.EXTRA_ERROR_CODE, -1);
                if (errorCode == -1) {
                    // The time is stamped before parsing, so even an empty or null batch counts as
                    // scan activity for the gap check.
                    lastScanTime = System.currentTimeMillis();
                    List<ScanResult> results = (List<ScanResult>) intent.getSerializableExtra(BluetoothLeScanner.EXTRA_LIST_SCAN_RESULT);
                    if (results != null) {
                        for (ScanResult r : results) {
                            // Maps the MAC address to an objectId, then to a BleDevice. A device
                            // counts as known only if its object also exists in the SF object
                            // store. Known devices get the parsed advertisement and onScanned; an
                            // unknown device whose advertised name DeviceFactory recognises is
                            // reported by address.
                            String objectId = BlueToothHelper.getInstance().getAddressToObjectId().get(r.getDevice().getAddress());
                            BleDevice bleDevice = BlueToothHelper.getInstance().getObjectIdToDevice().get(objectId);
                            if (DataModel.getInstance().getSfObjectHelper().getSFObjectById(objectId) != null && bleDevice != null) {
                                BleProtocol p = BleProtocol.parse(r);
                                bleDevice.setProtocol(p);
                                bleDevice.onScanned();
                            } else if (r.getScanRecord() != null && !TextUtils.isEmpty(r.getScanRecord().getDeviceName()) && DeviceFactory.fromName(r.getScanRecord().getDeviceName()) != null)
                                BlueToothHelper.getInstance().onDeviceDiscovered(r.getDevice().getAddress());
                        }
                    }

                } else {
                    Logger.debug(TAG, "onScanFailed, errorCode = " + errorCode);
                }
            } catch (Exception e) {
                // An exception here ends processing of the rest of the batch, but the scan-gap
                // check below still runs.
                Logger.debug(TAG, e.toString());
            }
        }
        // Example: last batch at T, now T + 301000 ms. Since 301000 > 300000, scanning is
        // restarted, and lastScanTime is reset to now, which holds off another restart for five
        // minutes.
        if ((System.currentTimeMillis() - lastScanTime) > SCAN_GAP_MS) {
            Logger.info(TAG, "scan query out scan gap, lastScanTime = " + lastScanTime);
            startService(new Intent(getApplicationContext(), RestartScanService.class));
            lastScanTime = System.currentTimeMillis();
        }
        // START_STICKY asks the system to recreate the service after it is killed, possibly with a
        // null intent; this is why every branch above checks for null.
        return START_STICKY;
    }

    private static void wakeUp(String s) {
        WebSocketManager.getInstance().keepAlive();
    }

    @Override
    public void onDestroy() {
        Logger.info(TAG, "foreground service destroy:" + System.currentTimeMillis());
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        throw new UnsupportedOperationException();
    }

    private void startForegroundNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel("zenOverseas", "zenOverseas", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(mChannel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "zenOverseas");
        // Tapping the ongoing notification opens SplashActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, NOTIFICATION_REQUEST_CODE, new Intent(this, SplashActivity.class), PendingIntent.FLAG_CANCEL_CURRENT);
        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.notification_content))
                .setTicker(getString(R.string.notification_content))
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setContentIntent(pendingIntent);
        Notification notification = builder.build();
        // On Android 8.0 and later, a service started with startForegroundService must call
        // startForeground soon after; onCreate does this first.
        startForeground(NOTIFICATION_ID, notification);
    }

}
