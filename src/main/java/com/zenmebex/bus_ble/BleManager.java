package com.zenmebex.bus_ble;

import android.content.Context;
import android.os.Handler;

import com.zenmebex.bus_ble.callback.AdapterListener;
import com.zenmebex.bus_ble.callback.PermissionListener;

/**
 * What the devices need from the BLE layer, taken from BlueToothHelper.
 */
public class BleManager {

    private static final BleManager instance = new BleManager();

    private BleManager() {
    }

    public static BleManager getInstance() {
        return instance;
    }

    public PermissionListener getPermissionListener() {
        return BlueToothHelper.getInstance().getPermissionListener();
    }

    public Context getContext() {
        return BlueToothHelper.getInstance().getContext2();
    }

    public AdapterListener getAppStatus() {
        return BlueToothHelper.getInstance().getAdapterListener();
    }

    /**
     * A handler on the main thread.
     */
    public Handler getHandler() {
        return BlueToothHelper.getInstance().getMainHandler();
    }
}
