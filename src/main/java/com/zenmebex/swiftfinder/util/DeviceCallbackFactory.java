package com.zenmebex.swiftfinder.util;

import android.app.Activity;

import com.zenmebex.bus_ble.callback.AdapterListener;
import com.zenmebex.swiftfinder.SFApplication;

/**
 * Builds what the Bluetooth layer asks about the app's state: the activity in front and whether
 * the app is in the background, both read from the application's AppLifecycleCallbacks. Before
 * those are registered the app has no activity and counts as in the background.
 */
public final class DeviceCallbackFactory {

    private DeviceCallbackFactory() {
    }

    public static AdapterListener createDeviceCallback() {
        return new AdapterListener() {
            @Override
            public Activity getTopActivity() {
                AppLifecycleCallbacks callbacks = callbacks();
                return callbacks == null ? null : callbacks.getTopActivity();
            }

            /**
             * True while the app runs without a screen in front: separation alerts are raised then,
             * and screens are not sent object refresh events.
             */
            @Override
            public boolean isEnabled() {
                return isInBackground();
            }

            @Override
            public boolean isInBackground() {
                AppLifecycleCallbacks callbacks = callbacks();
                return callbacks == null || callbacks.isInBackground();
            }
        };
    }

    private static AppLifecycleCallbacks callbacks() {
        return ((SFApplication) SFApplication.getAppContext()).getActivityCallbacks();
    }
}
