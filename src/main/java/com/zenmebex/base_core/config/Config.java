package com.zenmebex.base_core.config;

/**
 * Settings the BLE layer reads from the app.
 */
public interface Config {

    /**
     * How many minutes before an object's expiry the user is warned.
     */
    int getExpiryWarningMinutes();
}
