package com.zenmebex.bus_ble.callback;

import android.app.Activity;

/**
 * Tells the BLE layer about the app's lifecycle: which activity is in front and whether the app
 * is in the background.
 */
public interface AdapterListener {

    Activity getTopActivity();

    /**
     * Gates object events and separation alerts in SFController.
     */
    boolean isEnabled();

    boolean isInBackground();

    default Activity getCurrentActivity() {
        return getTopActivity();
    }

    /**
     * True while the app runs only as its foreground service, with no screen in front;
     * CommonUtils.isScreenLocked then sends messages to notifications instead of dialogs.
     */
    default boolean isForeground() {
        return isInBackground();
    }

    default boolean isAppActive() {
        return !isInBackground();
    }
}
