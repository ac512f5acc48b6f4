/*
 * Represents a Pebble watch as a tracked device, exchanging PebbleKit app messages with the watch
 * app identified by PEBBLE_APP_UUID instead of using GATT. Incoming dictionaries are handled by
 * pebbleDataHandler. KEY_RING starts or stops the phone ring and echoes the result under
 * KEY_CONTROL, a KEY_CONTROL query is answered with the phone's current ring state, and KEY_STATE
 * updates the device's ringing flag. startAlert and stopAlert send the watch 1 or 0 under
 * KEY_CANCEL after a short delay on the BleManager handler, and the connection state follows
 * PebbleKit connect and disconnect broadcasts until release.
 */
package com.zenmebex.bus_ble.ble;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.getpebble.android.kit.PebbleKit;
import com.getpebble.android.kit.util.PebbleDictionary;
import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_model.DataModel;
import com.zenmebex.bus_ble.BleManager;
import com.zenmebex.bus_ble.controller.PebbleWatchController;
import com.zenmebex.bus_ble.controller.SFController;
import com.zenmebex.bus_ble.callback.PermissionListener;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * pebble Watch 设备
 */

public class PebbleDevice extends BleDevice {
    private static final String TAG = "PebbleWatchDevice";
    public static final int KEY_RING = 1;
    public static final int KEY_CONTROL = 2;
    public static final int KEY_CANCEL = 3;
    public static final int KEY_STATE = 4;

    public static final UUID PEBBLE_APP_UUID = UUID.fromString("DB72CCD0-C7D7-413C-9BFD-A9F1CE5D7CE5");

    private PebbleKit.PebbleDataReceiver pebbleDataHandler = new PebbleKit.PebbleDataReceiver(PEBBLE_APP_UUID) {
        @Override
        public void receiveData(Context context, int transactionId, PebbleDictionary data) {
            // The ack is sent first, for every message, before any key is examined.
            PebbleKit.sendAckToPebble(context, transactionId);
            Logger.error(TAG, "pebble receiveData: " + data.toJsonString());
            if (data.getInteger(KEY_RING) != null) {
                long result = data.getInteger(KEY_RING);
                boolean ring = result == 1;
                PermissionListener listener = BleManager.getInstance().getPermissionListener();
                // Returning here also skips the KEY_CONTROL and KEY_STATE handling for this
                // message.
                if (listener == null) {
                    return;
                }
                if (ring) {
                    Logger.error(TAG, "Ring phone now");
                    listener.startRing(PebbleDevice.this);
                } else {
                    Logger.error(TAG, "Stop ring phone");
                    listener.stopRing();
                }
                // Echoes the value just applied back to the watch under KEY_CONTROL.
                sendControl(ring);
            }
            if (data.getUnsignedIntegerAsLong(KEY_CONTROL) != null
                    && BleManager.getInstance().getPermissionListener() != null) {
                sendControl(BleManager.getInstance().getPermissionListener().isRinging());
            }
            Long state = data.getUnsignedIntegerAsLong(KEY_STATE);
            if (state != null) {
                // Only 1 means ringing; any other value clears the flag.
                boolean ring = state == 1;
                setRinging(ring);
            }
        }
    };

    private final List<BroadcastReceiver> receivers = new ArrayList<>();

    public PebbleDevice(String name, String objectName) {
        super("", "", null);
        // Prefixes the type code, so a given name "Watch" becomes "pw_Watch".
        this.name = getTypeCode() + "_" + name;
        getController().getTrackedObject().setObjectName(objectName);
        initPebble();
    }

    @Override
    public SFController createController() {
        return new PebbleWatchController(this);
    }


    @Override
    public void startAlert() {
        // Launches the watch app, then waits 1000 ms on the BleManager handler before sending ring
        // 1 and marking this device as ringing.
        stopPebbleApp();
        BleManager.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sendRing(true);
                setRinging(true);
            }
        }, 1000);
    }

    @Override
    public void stopAlert() {
        // Stopping waits 500 ms and does not launch the app first.
        BleManager.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sendRing(false);
                setRinging(false);
            }
        }, 500);
    }

    @Override
    public int getRssiThreshold() {
        return -30;
    }

    private void stopPebbleApp(){
        PebbleKit.startAppOnPebble(DataModel.getInstance().getContext(), PEBBLE_APP_UUID);
    }

    private void sendRing(boolean ring) {
        PebbleDictionary data = new PebbleDictionary();
        // KEY_CANCEL carries the alert value: 1 to ring the watch, 0 to stop it.
        data.addInt32(KEY_CANCEL, ring ? 1 : 0);
        PebbleKit.sendDataToPebble(DataModel.getInstance().getContext(),
                PEBBLE_APP_UUID, data);
    }

    private void sendControl(boolean ring) {
        PebbleDictionary data = new PebbleDictionary();
        data.addInt32(KEY_CONTROL, ring ? 1 : 0);
        PebbleKit.sendDataToPebble(DataModel.getInstance().getContext(),
                PEBBLE_APP_UUID, data);
    }

    /**
     * Every PebbleDevice instance registers its own handlers in its constructor. The two broadcast
     * receivers set connectionState to 2 and 0. release unregisters them.
     */
    private void initPebble() {
        Context context = DataModel.getInstance().getContext();
        receivers.add(PebbleKit.registerReceivedDataHandler(context, pebbleDataHandler));
        receivers.add(PebbleKit.registerPebbleConnectedReceiver(context, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                setConnectionState(2);
            }
        }));

        receivers.add(PebbleKit.registerPebbleDisconnectedReceiver(context, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                setConnectionState(0);
            }
        }));
        receivers.add(PebbleKit.registerReceivedAckHandler(context, new PebbleKit.PebbleAckReceiver(PEBBLE_APP_UUID) {
            @Override
            public void receiveAck(Context context, int transactionId) {
                Logger.error(TAG, "pebble receiveAck: " + transactionId);
            }
        }));

        // Sets the starting state from the current connection, because the broadcast receivers
        // only react to later connect or disconnect events.
        int connectState = PebbleKit.isWatchConnected(context) ? 2 : 0;
        setConnectionState(connectState);
    }

    @Override
    public void release(String why) {
        super.release(why);
        // Each registered receiver is unregistered from the context DataModel returns, the same
        // source initPebble registered them with.
        for (BroadcastReceiver receiver : receivers) {
            DataModel.getInstance().getContext().unregisterReceiver(receiver);
        }
    }

    @Override
    public String getTypeCode() {
        return "pw";
    }
}
