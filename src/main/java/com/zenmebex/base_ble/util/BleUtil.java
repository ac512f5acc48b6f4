package com.zenmebex.base_ble.util;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Bluetooth adapter helpers.
 */
public class BleUtil {

    /**
     * Restarts Bluetooth: an adapter that is on is turned off and, once it reports off, on again;
     * an adapter that is off is turned on. Where the system does not let the app switch the
     * adapter, the user is asked to turn it on.
     */
    public static void retry(Context context) {
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return;
        }
        final Context appContext = context.getApplicationContext();
        if (!adapter.isEnabled()) {
            enable(appContext, adapter);
            return;
        }
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                if (state == BluetoothAdapter.STATE_OFF) {
                    appContext.unregisterReceiver(this);
                    enable(appContext, adapter);
                }
            }
        };
        appContext.registerReceiver(receiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        if (!adapter.disable()) {
            appContext.unregisterReceiver(receiver);
        }
    }

    private static void enable(Context context, BluetoothAdapter adapter) {
        if (!adapter.enable()) {
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
