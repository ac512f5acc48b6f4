package com.zenmebex.base_model;

import com.zenmebex.base_model.config.RingtoneModel;

import java.util.List;

/**
 * Hooks from the model layer back into the app and its Bluetooth code (analytics, Bluetooth state,
 * logout, one-off locations). The app passes its implementation to DataModel.init; model code
 * reaches it through DataModel.getExternalUtils().
 */
public interface AppCallback {

    void logCustomEvent(String event, String value);

    void logCustomEvent(String event, String value, int count);

    /**
     * Copies the Bluetooth connection state of every device into its stored object before an
     * upload.
     */
    void syncBleStatus();

    /**
     * Brings the Bluetooth devices in line with the stored objects after they changed.
     */
    void syncOwnerDevices();

    boolean isSafetyAbroad();

    /**
     * Releases what the app holds for an object that was deleted.
     */
    void cleanUpById(String objectId);

    /**
     * Re-evaluates whether the phone is in a silent Wi-Fi zone.
     */
    void checkQuietZone();

    void logOut();

    /**
     * Reloads one object from the store into its device.
     */
    void syncObject(String objectId);

    /**
     * Hands an object's stored location to its device.
     */
    void setBleLocation(String objectId);

    void logLogin(String accountId);

    /**
     * A new manager for a single location fix.
     */
    BaseOnceLocationManager getOnceLocationController();

    /**
     * The default tag ringtones; they come with the server app config.
     */
    default List<RingtoneModel> getDefaultRingtoneList() {
        return AppConfigManager.getInstance().getAppConfigModel().getDefaultRingtoneList();
    }
}
