package com.zenmebex.base_core.util;

import com.zenmebex.base_core.config.Config;

import java.util.Date;

/**
 * The user's app settings. The abstract methods are the stored values; the default methods are the
 * other names callers use for them.
 */
public interface UserPreferenceManager extends Config {

    boolean initialize();

    boolean isParkingWithAccurateLocationConfirmNotificationEnable();

    void setParkingWithAccurateLocationConfirmNotificationEnable(boolean enable);

    boolean isParkingWithoutAccurateLocationConfirmNotificationEnable();

    void setParkingWithoutAccurateLocationConfirmNotificationEnable(boolean enable);

    boolean isParkingEditReminderEnable();

    void setParkingEditReminderEnable(boolean enable);

    Date getSnoozeParkingNotifUntil();

    void setSnoozeParkingNotifUntil(Date date);

    boolean isParkingNotificationSnoozed();

    int getAboutToExpireIntervalInMins();

    void setAboutToExpireIntervalInMins(int interval);

    boolean isAboutToExpireNotificationEnable();

    void setAboutToExpireNotificationEnable(boolean enable);

    boolean isExpiredNotificationEnable();

    void setExpiredNotificationEnable(boolean enable);

    String getLastVersionUsed();

    boolean isSatelliteOn();

    void setSatelliteOn(boolean satelliteOn);

    void setListDataNewSfobjectId(String sfObjectId);

    @Override
    default int getExpiryWarningMinutes() {
        return getAboutToExpireIntervalInMins();
    }

    default void load() {
        initialize();
    }

    /**
     * The settings hold no account; the signed-in id is kept by the model layer, so this is empty.
     */
    default String getUserId() {
        return "";
    }

    default boolean isSatelliteMap() {
        return isSatelliteOn();
    }

    default void setSatelliteMap(boolean satelliteMap) {
        setSatelliteOn(satelliteMap);
    }

    /**
     * An edited device is recorded like a new one, so the list marks its data as changed.
     */
    default void setLastEditedDeviceId(String deviceId) {
        setListDataNewSfobjectId(deviceId);
    }

    /**
     * Indoor parking is parking without an accurate location.
     */
    default boolean isIndoorParkingAlertEnabled() {
        return isParkingWithoutAccurateLocationConfirmNotificationEnable();
    }

    default void setIndoorParkingAlertEnabled(boolean enabled) {
        setParkingWithoutAccurateLocationConfirmNotificationEnable(enabled);
    }

    default boolean isParkingConfNotificationEnabled() {
        return isParkingWithAccurateLocationConfirmNotificationEnable();
    }

    default void setParkingConfNotificationEnabled(boolean enabled) {
        setParkingWithAccurateLocationConfirmNotificationEnable(enabled);
    }

    default boolean isParkingEditReminderEnabled() {
        return isParkingEditReminderEnable();
    }

    default void setParkingEditReminderEnabled(boolean enabled) {
        setParkingEditReminderEnable(enabled);
    }

    default int getAboutToExpireMinutes() {
        return getAboutToExpireIntervalInMins();
    }

    default void setAboutToExpireMinutes(int minutes) {
        setAboutToExpireIntervalInMins(minutes);
    }

    default boolean isAboutToExpireNotificationEnabled() {
        return isAboutToExpireNotificationEnable();
    }

    default void setAboutToExpireNotificationEnabled(boolean enabled) {
        setAboutToExpireNotificationEnable(enabled);
    }

    default boolean isExpiredNotificationEnabled() {
        return isExpiredNotificationEnable();
    }

    default void setExpiredNotificationEnabled(boolean enabled) {
        setExpiredNotificationEnable(enabled);
    }

    default void setSnoozeTime(Date date) {
        setSnoozeParkingNotifUntil(date);
    }
}
