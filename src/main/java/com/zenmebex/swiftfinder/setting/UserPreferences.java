/*
 * Stores user settings and app counters in the default SharedPreferences through a single
 * process-wide instance. Each getter reads the preferences directly with a fixed default, and each
 * setter writes its keys with apply, so the next read sees the new value at once while the disk
 * write finishes in the background. Times are kept as epoch milliseconds and turned into Joda
 * DateTime or Date on read. The list-changed flag and the new-object id are written together, and
 * the stored snooze end drives isParkingNotificationSnoozed.
 */
package com.zenmebex.swiftfinder.setting;

import android.content.Context;
import android.preference.PreferenceManager;

import com.zenmebex.base_core.util.UserPreferenceManager;

import java.util.Date;

import org.joda.time.DateTime;

/**
 * Utility class for managing preferences
 */
public class UserPreferences implements UserPreferenceManager {
    private static String TAG = "UserPreferenceManagerImpl";

    /**
     * Preference keys; stored values are found only under these exact strings, so renaming one
     * leaves the old value unread and the getter falls back to its default.
     */
    private static final String LAST_FETCH_CONFIG_TIME = "last_fetch_config_time";
    private static final String NEED_INSTRUCTIONS = "need_instructions";
    private static final String IS_LIST_NO_BLEOBJECT_DELETED = "is_list_no_bleobject_deleted";
    private static final String IS_LIST_NO_PEBBLE_DELETED = "is_list_no_pebble_deleted";
    private static final String IS_THING_LIST_TUTOR_SHOWN = "is_thing_list_tutor_shown";
    private static final String FIRST_RUNNING_DATE_TIME = "first_running_date_time";
    private static final String RATED_VERSION_STRING = "rated_version_string";
    private static final String DECLINED_VERSION_STRING = "declined_version_string";
    private static final String APP_USE_COUNT = "app_use_count";
    private static final String SF_EVENT_COUNT = "sf_event_count";
    private static final String RATE_LAST_REMINDED = "rate_last_reminded";
    private static final String LIST_DATA_CHANGED = "list_data_changed";
    private static final String LIST_DATA_NEW_SFOBJECT_ID = "list_data_new_sfobject_id";
    private static final String IS_SATELLITE_ON = "is_satellite_on";

    /**
     * Parking notification switches and the snooze end time, read by the UserPreferenceManager
     * overrides further down.
     */
    private static final String PARKING_WITH_ACCURATE_LOCATION_CONFIRM_NOTIFICATION_ENABLE = "parking_with_accurate_location_confirm_notification_enable";
    private static final String PARKING_WITHOUT_ACCURATE_LOCATION_CONFIRM_NOTIFICATION_ENABLE = "parking_without_accurate_location_confirm_notification_enable";
    private static final String PARKING_EDIT_REMINDER_ENABLE = "parking_edit_reminder_enable";
    private static final String SNOOZE_PARKING_NOTIF_UNTIL = "snooze_parking_notif_until";

    /**
     * Minutes before expiry at which the about-to-expire notice applies; read with a default of
     * 10.
     */
    private static final String ABOUT_TO_EXPIRE_INTERVAL_IN_MINS = "about_to_expire_interval_in_mins";

    private static final String ABOUT_TO_EXPIRE_NOTIFICATION_ENABLE = "about_to_expire_notification_enable";
    private static final String EXPIRED_NOTIFICATION_ENABLE = "expired_notification_enable";

    private static final String LAST_VIEW_MARKETPLACE_TIME = "last_view_marketplace_time";
    private static final String LAST_VERSION_USED = "last_version_used";

    private static final String LATEST_NEWS_LAST_VIEWED_TIMESTAMP = "latest_news_last_viewed_timestamp";

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static UserPreferences instance = null;
    private final Context context;
    /**
     * Only initialize reads or writes this flag.
     */
    private boolean initialized = false;
    private UserPreferences(Context ctx) {
        context = ctx;
    }

    public static UserPreferences getInstance(Context context) {

        if (instance == null) {
            // The application context is kept instead of the caller's, so the singleton does not
            // hold an activity; contexts passed on later calls are ignored.
            instance = new UserPreferences(context.getApplicationContext());
        }
        return instance;
    }

    public long getLastFetchConfigTime() {
        // Returns 0, the epoch, until setLastFetchConfigTime has stored a time.
        return (PreferenceManager.getDefaultSharedPreferences(context).getLong(LAST_FETCH_CONFIG_TIME, 0));
    }

    public void setLastFetchConfigTime(long time) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong(LAST_FETCH_CONFIG_TIME, time).apply();
    }

    public boolean isNeedInstructions() {
        // Reports false until setNeedInstructions stores a value; the other plain flags below work
        // the same way.
        return (PreferenceManager.getDefaultSharedPreferences(context).getBoolean(NEED_INSTRUCTIONS, false));
    }

    public void setNeedInstructions(boolean need) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(NEED_INSTRUCTIONS, need).apply();
    }

    public boolean isListNoBleobjectDeleted() {
        return (PreferenceManager.getDefaultSharedPreferences(context).getBoolean(IS_LIST_NO_BLEOBJECT_DELETED, false));
    }

    public void setListNoBleobjectDeleted(boolean deleted) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(IS_LIST_NO_BLEOBJECT_DELETED, deleted).apply();
    }

    public boolean isListNoPebbleDeleted() {
        return (PreferenceManager.getDefaultSharedPreferences(context).getBoolean(IS_LIST_NO_PEBBLE_DELETED, false));
    }

    public void setListNoPebbleDeleted(boolean deleted) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(IS_LIST_NO_PEBBLE_DELETED, deleted).apply();
    }

    public boolean isThingListTutorShown() {
        return (PreferenceManager.getDefaultSharedPreferences(context).getBoolean(IS_THING_LIST_TUTOR_SHOWN, false));
    }

    public void setThingListTutorShown(boolean shown) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(IS_THING_LIST_TUTOR_SHOWN, shown).apply();
    }

    public DateTime getFirstRunningDateTime() {
        // With nothing stored, time is 0 and the result is the epoch instant rather than null, so
        // an unset value looks like a stored 0.
        long time = PreferenceManager.getDefaultSharedPreferences(context).getLong(FIRST_RUNNING_DATE_TIME, 0);
        return new DateTime(time);
    }

    public void setFirstRunningDateTime(DateTime dateTime) {
        // Only epoch milliseconds are kept, not the DateTime's time zone; reading back builds a
        // DateTime in the default zone.
        long time = dateTime.getMillis();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong(FIRST_RUNNING_DATE_TIME, time).apply();
    }

    public String getRatedVersionString() {
        // An empty string means no version has been stored; getDeclinedVersionString follows the
        // same rule.
        return (PreferenceManager.getDefaultSharedPreferences(context).getString(RATED_VERSION_STRING, ""));
    }

    public void setRatedVersionString(String versionString) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(RATED_VERSION_STRING, versionString).apply();
    }

    public String getDeclinedVersionString() {
        return (PreferenceManager.getDefaultSharedPreferences(context).getString(DECLINED_VERSION_STRING, ""));
    }

    public void setDeclinedVersionString(String versionString) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(DECLINED_VERSION_STRING, versionString).apply();
    }

    public int getAppUseCount() {
        // Starts at 0. The setter stores whatever count it receives, so incrementing is the
        // caller's read-then-write.
        return (PreferenceManager.getDefaultSharedPreferences(context).getInt(APP_USE_COUNT, 0));
    }

    public void setAppUseCount(int count) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt(APP_USE_COUNT, count).apply();
    }

    public int getSfEventCount() {
        // Starts at 0 and, like the use count, is replaced wholesale by its setter.
        return (PreferenceManager.getDefaultSharedPreferences(context).getInt(SF_EVENT_COUNT, 0));
    }

    public void setSfEventCount(int count) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt(SF_EVENT_COUNT, count).apply();
    }

    public DateTime getRateLastReminded() {
        // Same 0-to-epoch fallback as getFirstRunningDateTime when no reminder time has been
        // stored.
        long time = PreferenceManager.getDefaultSharedPreferences(context).getLong(RATE_LAST_REMINDED, 0);
        return new DateTime(time);
    }

    public void setRateLastReminded(DateTime dateTime) {
        long time = dateTime.getMillis();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong(RATE_LAST_REMINDED, time).apply();
    }

    public void setListDataNewSfobjectId(String sfObjectId) {
        // The id and the raised changed flag go into one edit, so a reader does not see the new id
        // without the flag: storing "abc" leaves the id "abc" and the flag true.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(LIST_DATA_NEW_SFOBJECT_ID, sfObjectId)
                .putBoolean(LIST_DATA_CHANGED, true).apply();
    }

    public String getListDataNewSfobjectId() {
        return (PreferenceManager.getDefaultSharedPreferences(context).getString(LIST_DATA_NEW_SFOBJECT_ID, ""));
    }

    public void setListDataChanged(boolean listDataChanged) {
        // Every call clears the stored id, whatever value is passed. After
        // setListDataNewSfobjectId("abc"), setListDataChanged(false) leaves the flag false and the
        // id "", and setListDataChanged(true) also leaves the id "".
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(LIST_DATA_CHANGED, listDataChanged)
                .putString(LIST_DATA_NEW_SFOBJECT_ID, "").apply();
    }

    public boolean isListDataChanged() {
        // Stays false until setListDataNewSfobjectId or setListDataChanged(true) writes the flag.
        return (PreferenceManager.getDefaultSharedPreferences(context).getBoolean(LIST_DATA_CHANGED, false));
    }

    public boolean isSatelliteOn() {
        // Satellite view is off until true is stored.
        return (PreferenceManager.getDefaultSharedPreferences(context).getBoolean(IS_SATELLITE_ON, false));
    }

    public void setSatelliteOn(boolean satelliteOn) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(IS_SATELLITE_ON, satelliteOn).apply();
    }

    @Override
    public synchronized boolean initialize() {
        // initialize loads nothing: the first call sets the flag, and every call, first or later,
        // returns true. Being synchronized, concurrent first calls set the flag one at a time.
        if(initialized){
            return true;
        }
        initialized = true;

        return true;
    }

    /**
     * Get the stored value parkingWithAccurateLocationConfirmNotificationEnable
     *
     * @return the value
     */
    @Override
    public boolean isParkingWithAccurateLocationConfirmNotificationEnable() {
        // Off by default, unlike the setting for parking without an accurate location, which
        // defaults to on.
        return (PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PARKING_WITH_ACCURATE_LOCATION_CONFIRM_NOTIFICATION_ENABLE, false));
    }

    /**
     * Sets the value for parkingWithAccurateLocationConfirmNotificationEnable
     *
     * @param enable the value to be stored
     */
    public void setParkingWithAccurateLocationConfirmNotificationEnable(boolean enable) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(PARKING_WITH_ACCURATE_LOCATION_CONFIRM_NOTIFICATION_ENABLE, enable).apply();
    }

    /**
     * Get the stored value parkingWithoutAccurateLocationConfirmNotificationEnable
     *
     * @return the value
     */
    @Override
    public boolean isParkingWithoutAccurateLocationConfirmNotificationEnable() {
        // Reports enabled until false has been stored.
        return (PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PARKING_WITHOUT_ACCURATE_LOCATION_CONFIRM_NOTIFICATION_ENABLE, true));
    }

    /**
     * Sets the value for parkingWithoutAccurateLocationConfirmNotificationEnable
     *
     * @param enable the value to be stored
     */
    public void setParkingWithoutAccurateLocationConfirmNotificationEnable(boolean enable) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(PARKING_WITHOUT_ACCURATE_LOCATION_CONFIRM_NOTIFICATION_ENABLE, enable).apply();
    }

    /**
     * Get the stored value parkingEditReminderEnable
     *
     * @return the value
     */
    @Override
    public boolean isParkingEditReminderEnable() {
        // Off until enabled through the setter.
        return (PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PARKING_EDIT_REMINDER_ENABLE, false));
    }

    /**
     * Sets the value for parkingEditReminderEnable
     *
     * @param enable the value to be stored
     */
    public void setParkingEditReminderEnable(boolean enable) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(PARKING_EDIT_REMINDER_ENABLE, enable).apply();
    }

    /**
     * Get the stored value snoozeParkingNotifUntil
     *
     * @return the value
     */
    @Override
    public Date getSnoozeParkingNotifUntil() {
        // 0 serves as both the default and the "no snooze" marker and becomes null, so a Date at
        // the epoch stored through the setter also reads back as null.
        long time = PreferenceManager.getDefaultSharedPreferences(context).getLong(SNOOZE_PARKING_NOTIF_UNTIL, 0);
        if (time == 0) {
            return null;
        }
        return new Date(time);
    }

    /**
     * Sets the value for snoozeParkingNotifUntil
     *
     * @param date the value to be stored
     */
    public void setSnoozeParkingNotifUntil(Date date) {
        // date must not be null, since getTime is called on it; clearing the snooze takes a Date
        // with time 0, which the getter reports as null.
        long time = date.getTime();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong(SNOOZE_PARKING_NOTIF_UNTIL, time).apply();
    }

    @Override
    public boolean isParkingNotificationSnoozed() {
        Date snoozeParkingNotificationUntilDate = getSnoozeParkingNotifUntil();
        if (snoozeParkingNotificationUntilDate == null) {
            return false;
        }
        long now = System.currentTimeMillis();
        // The snooze end counts as still snoozed: with an end of 1000 ms, a check at 1000 reports
        // true and one at 1001 reports false. With nothing stored the result is false.
        return snoozeParkingNotificationUntilDate.getTime() >= now;
    }


    @Override
    public int getAboutToExpireIntervalInMins() {
        // Ten minutes when nothing has been stored.
        return (PreferenceManager.getDefaultSharedPreferences(context).getInt(ABOUT_TO_EXPIRE_INTERVAL_IN_MINS, 10));
    }

    public void setAboutToExpireIntervalInMins(int interval) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt(ABOUT_TO_EXPIRE_INTERVAL_IN_MINS, interval).apply();
    }

    @Override
    public boolean isAboutToExpireNotificationEnable() {
        // Both expiry notifications, about-to-expire and expired, report enabled until false is
        // stored.
        return (PreferenceManager.getDefaultSharedPreferences(context).getBoolean(ABOUT_TO_EXPIRE_NOTIFICATION_ENABLE, true));
    }

    public void setAboutToExpireNotificationEnable(boolean enable) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(ABOUT_TO_EXPIRE_NOTIFICATION_ENABLE, enable).apply();
    }

    /**
     * Get the stored value expiredNotificationEnable
     *
     * @return the value
     */
    @Override
    public boolean isExpiredNotificationEnable() {
        return (PreferenceManager.getDefaultSharedPreferences(context).getBoolean(EXPIRED_NOTIFICATION_ENABLE, true));
    }

    /**
     * Sets the value for expiredNotificationEnable
     *
     * @param enable the value to be stored
     */
    public void setExpiredNotificationEnable(boolean enable) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(EXPIRED_NOTIFICATION_ENABLE, enable).apply();
    }

    public long getLastViewMarketplaceTime() {
        // 0 until a marketplace view time has been stored.
        return (PreferenceManager.getDefaultSharedPreferences(context).getLong(LAST_VIEW_MARKETPLACE_TIME, 0));
    }

    public void setLastViewMarketplaceTime(long time) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong(LAST_VIEW_MARKETPLACE_TIME, time).apply();
    }

    public void setLastVersionUsed(String lastVersion) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(LAST_VERSION_USED, lastVersion).apply();
    }

    /**
     * Get the stored value lastVersionUsed
     *
     * @return the value
     */
    @Override
    public String getLastVersionUsed() {
        // Empty string until setLastVersionUsed has stored a version.
        return (PreferenceManager.getDefaultSharedPreferences(context).getString(LAST_VERSION_USED, ""));
    }

    public long getLatestNewsLastViewedTimestamp() {
        // 0 until a timestamp is stored; the setter keeps whatever long it is given, and nothing
        // here checks its unit.
        return (PreferenceManager.getDefaultSharedPreferences(context).getLong(LATEST_NEWS_LAST_VIEWED_TIMESTAMP, 0));
    }

    public void setLatestNewsLastViewedTimestamp(long latestNewsLastViewedTimestamp) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong(LATEST_NEWS_LAST_VIEWED_TIMESTAMP, latestNewsLastViewedTimestamp).apply();
    }
}
