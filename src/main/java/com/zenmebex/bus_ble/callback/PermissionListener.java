package com.zenmebex.bus_ble.callback;

import com.zenmebex.bus_ble.ble.BleDevice;

/**
 * Rings the phone and plays the separation alert. The default methods are the other names
 * callers use for the same actions.
 */
public interface PermissionListener {

    boolean initialize();

    /**
     * Rings the phone because the given device asked for it.
     */
    void ringPhone(BleDevice device);

    void stopRinging();

    /**
     * True while the ringtone or the alert sound plays.
     */
    boolean isRinging();

    /**
     * Object id of the device that rang the phone.
     */
    String getDeviceId();

    /**
     * Rings the phone without a device, e.g. for a voice assistant.
     */
    void startRinging();

    boolean isPhoneRingMode();

    void playAlertSound();

    void vibrate(long milliseconds);

    boolean hasVibrator();

    void stopAlertSound();

    default boolean init() {
        return initialize();
    }

    default void startRing(BleDevice device) {
        ringPhone(device);
    }

    default void stopRing() {
        stopRinging();
    }

    default void ringPhone() {
        startRinging();
    }

    default void stopRingPhone() {
        stopRinging();
    }

    default void playAlert() {
        playAlertSound();
    }

    default void stopSound() {
        stopAlertSound();
    }

    default boolean canVibrate() {
        return hasVibrator();
    }

    default String getRingingDeviceId() {
        return getDeviceId();
    }

    default String getRingingAddress() {
        return getDeviceId();
    }

    default boolean isPlaying() {
        return isRinging();
    }

    default void stop() {
        stopRinging();
    }

    default boolean isShowing() {
        return isRinging();
    }

    default void dismiss() {
        stopRinging();
    }

    /**
     * True while the phone rings without a device, as a voice assistant asks.
     */
    default boolean isAlexaRinging() {
        return isRinging() && isPhoneRingMode();
    }

    default void clear() {
        stopRinging();
    }
}
