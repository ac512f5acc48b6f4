package com.zenmebex.bus_ble.callback;

/**
 * One pending separation or reconnect alert of an object, run by BleCommandManager.dispatch.
 */
public interface BleAlertListener {

    String getObjectId2();

    boolean isMuteExpiredForListener();

    void triggerMuteReminder();

    void startVibrate();

    void playSeparationAlert();
}
