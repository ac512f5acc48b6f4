package com.zenmebex.swiftfinder.util;

import com.zenmebex.base_model.AppCallback;
import com.zenmebex.base_model.BaseOnceLocationManager;
import com.zenmebex.bus_ble.BlueToothHelper;
import com.zenmebex.bus_ble.ble.BleDevice;
import com.zenmebex.bus_ble.callback.BleCommandManager;
import com.zenmebex.map.LocationProvider;
import com.zenmebex.swiftfinder.SFApplication;
import com.zenmebex.swiftfinder.service.FakeCallManager;
import com.zenmebex.swiftfinder.service.location.WebSocketManager;

/**
 * The app's side of the model layer's hooks: event logging, the Bluetooth devices of the stored
 * objects, silent zones, sign-out and single location fixes.
 */
public class DefaultAppCallback implements AppCallback {

    @Override
    public void logCustomEvent(String event, String value) {
        EventTracker.trackEvent(event, value);
    }

    @Override
    public void logCustomEvent(String event, String value, int count) {
        EventTracker.logEvent(event, value, count);
    }

    @Override
    public void syncBleStatus() {
        for (BleDevice device : BlueToothHelper.getInstance().getBleObjects()) {
            device.getController().syncConnectStatus();
        }
    }

    @Override
    public void syncOwnerDevices() {
        BlueToothHelper.getInstance().refreshDevices();
    }

    @Override
    public boolean isSafetyAbroad() {
        return CommonUtils.isSafetyAbroadApp();
    }

    @Override
    public void cleanUpById(String objectId) {
        BlueToothHelper.getInstance().removeDevice(objectId);
    }

    @Override
    public void checkQuietZone() {
        BleCommandManager.getInstance().refreshSilentState();
    }

    /**
     * Ends what runs for the signed-out account: its live-location socket, a pending fake call and
     * its notifications.
     */
    @Override
    public void logOut() {
        WebSocketManager.getInstance().close();
        FakeCallManager.getInstance().stop();
        NotificationHelper.getInstance(SFApplication.getAppContext()).stop();
    }

    @Override
    public void syncObject(String objectId) {
        BleDevice device = BlueToothHelper.getInstance().getDevice(objectId);
        if (device != null) {
            device.getController().refreshObject();
        }
    }

    @Override
    public void setBleLocation(String objectId) {
        BleDevice device = BlueToothHelper.getInstance().getDevice(objectId);
        if (device != null) {
            device.getController().restoreLastSeenLocation();
        }
    }

    @Override
    public void logLogin(String accountId) {
        EventTracker.logEvent("account", "login", accountId);
    }

    /**
     * The first fix of a location provider, which then stops.
     */
    @Override
    public BaseOnceLocationManager getOnceLocationController() {
        return new BaseOnceLocationManager() {
            private final LocationProvider provider = new LocationProvider(SFApplication.getAppContext());

            @Override
            public void start() {
                provider.setLocationListener(location -> {
                    provider.stop();
                    if (locationListener != null) {
                        locationListener.onLocation(location);
                    }
                });
                provider.start();
            }

            @Override
            public void stop() {
                provider.stop();
            }
        };
    }
}
