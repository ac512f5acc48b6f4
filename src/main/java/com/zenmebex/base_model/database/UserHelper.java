package com.zenmebex.base_model.database;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.zenmebex.base_model.bean.DriveSettingsBean;
import com.zenmebex.base_model.bean.SettingsBean;
import com.zenmebex.base_model.bean.UserExtendedAttributesModel;
import com.zenmebex.base_model.bean.WifiZoneBean;
import com.zenmebex.base_model.config.SilentTimePeriod;

import java.util.ArrayList;
import java.util.List;

/**
 * Store of the signed-in user: the profile, the account settings (silent periods, Wi-Fi zones,
 * mute and crowd-finding settings, distance unit) and the drive settings. Everything is kept in
 * memory and written as one JSON text to its own preferences file after each change. A local
 * change of the account settings marks them dirty until UpdateAndSyncApiUtil uploads them; the
 * settings that come from the server replace the local ones and are not dirty.
 */
public class UserHelper {
    private static final String PREFS_NAME = "sf_user";
    private static final String KEY_USER = "user";

    /**
     * Everything this helper persists. A new user has crowd finding on and empty lists.
     */
    private static class UserData {
        private UserProfile profile = new UserProfile();
        private SettingsBean settings = new SettingsBean();
        private DriveSettingsBean driveSettings;
        private boolean dirty;

        UserData() {
            settings.setMutePeriods(new ArrayList<SilentTimePeriod>());
            settings.setWifiZone(new ArrayList<WifiZoneBean>());
            settings.setCrowdFindingEnabled(true);
        }
    }

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();
    private final UserData data;

    UserHelper(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        UserData stored = gson.fromJson(preferences.getString(KEY_USER, ""), UserData.class);
        data = stored == null ? new UserData() : stored;
    }

    private synchronized void persist() {
        preferences.edit().putString(KEY_USER, gson.toJson(data)).apply();
    }

    private void changeSettings() {
        data.dirty = true;
        persist();
    }

    /**
     * The stored profile itself, never null; a user who never signed in has an empty token.
     */
    public UserProfile getUserInfo() {
        return data.profile;
    }

    public void save(UserProfile profile) {
        data.profile = profile;
        persist();
    }

    public String getOwnerUserId() {
        return data.profile.getUserExtendedAttributesModel().getOwnerUserId();
    }

    public void setOwnerUserId(String ownerUserId) {
        data.profile.getUserExtendedAttributesModel().setOwnerUserId(ownerUserId);
        persist();
    }

    public void setUserEmail(String userEmail) {
        data.profile.getUserExtendedAttributesModel().setUserEmail(userEmail);
        persist();
    }

    public UserExtendedAttributesModel getUserExtendedAttributesModel() {
        return data.profile.getUserExtendedAttributesModel();
    }

    /**
     * True while local account settings are not uploaded yet.
     */
    public boolean isDirty() {
        return data.dirty;
    }

    public void setDirty(boolean dirty) {
        data.dirty = dirty;
        persist();
    }

    /**
     * Replaces the account settings with the server's. Missing lists become empty ones.
     */
    public void updateSettings(SettingsBean settings) {
        if (settings.getMutePeriods() == null) {
            settings.setMutePeriods(new ArrayList<SilentTimePeriod>());
        }
        if (settings.getWifiZone() == null) {
            settings.setWifiZone(new ArrayList<WifiZoneBean>());
        }
        data.settings = settings;
        data.dirty = false;
        persist();
    }

    public List<SilentTimePeriod> getMuteList() {
        return data.settings.getMutePeriods();
    }

    /**
     * Position -1 appends the period; any other position replaces the period there.
     */
    public void setMuteList(SilentTimePeriod period, int position) {
        if (position == -1) {
            data.settings.getMutePeriods().add(period);
        } else {
            data.settings.getMutePeriods().set(position, period);
        }
        changeSettings();
    }

    public void deleteMuteTime(SilentTimePeriod period) {
        data.settings.getMutePeriods().remove(period);
        changeSettings();
    }

    public List<WifiZoneBean> getWifiZoneList() {
        return data.settings.getWifiZone();
    }

    public void setWifiZone(WifiZoneBean wifiZone) {
        data.settings.getWifiZone().add(wifiZone);
        changeSettings();
    }

    public void deleteSilentWifiZone(WifiZoneBean wifiZone) {
        data.settings.getWifiZone().remove(wifiZone);
        changeSettings();
    }

    public boolean isMuteInAnyWifi() {
        return data.settings.isMuteInAnyWifi();
    }

    public void setMuteInAnyWifi(boolean muteInAnyWifi) {
        data.settings.setMuteInAnyWifi(muteInAnyWifi);
        changeSettings();
    }

    /**
     * Epoch milliseconds until which all alerts are muted; 0 when not muted.
     */
    public long getMuteUnitDate() {
        return data.settings.getMuteUntilDate();
    }

    public void setMuteUnitDate(long muteUntilDate) {
        data.settings.setMuteUntilDate(muteUntilDate);
        changeSettings();
    }

    /**
     * Milliseconds an object stays muted after a separation alert is dismissed.
     */
    public long getSmartMuteDuration() {
        return data.settings.getSmartMuteDuration();
    }

    public void setSmartMuteDuration(long smartMuteDuration) {
        data.settings.setSmartMuteDuration(smartMuteDuration);
        changeSettings();
    }

    public boolean getCrowdFindingStatus() {
        return data.settings.isCrowdFindingEnabled();
    }

    public void setCrowdFindingEnabled(boolean enabled) {
        data.settings.setCrowdFindingEnabled(enabled);
        changeSettings();
    }

    /**
     * 0 default, 1 km, 2 mile.
     */
    public int getDistanceUnit() {
        return data.settings.getDistanceUnit();
    }

    public void setDistanceUnit(int distanceUnit) {
        data.settings.setDistanceUnit(distanceUnit);
        changeSettings();
    }

    /**
     * The stored drive settings; a user without any gets an empty set, which is kept.
     */
    public DriveSettingsBean getDriveSetting() {
        if (data.driveSettings == null) {
            data.driveSettings = new DriveSettingsBean();
        }
        return data.driveSettings;
    }

    public void setDriveSettings(DriveSettingsBean driveSettings) {
        data.driveSettings = driveSettings;
        persist();
    }

    public String getReportEmail() {
        return getDriveSetting().getReportEmail();
    }

    public double getBizRate() {
        return getDriveSetting().getBizRates();
    }

    public int getAutoTrack() {
        return getDriveSetting().getAutoTrack();
    }

    public List<String> getBizCustomSubCategories() {
        if (getDriveSetting().getBizCustomSubCategories() == null) {
            getDriveSetting().setBizCustomSubCategories(new ArrayList<String>());
        }
        return getDriveSetting().getBizCustomSubCategories();
    }

    public void addBizCustomSubcategory(String subCategory) {
        getBizCustomSubCategories().add(subCategory);
        persist();
    }

    public List<String> getPersonalCustomSubCategories() {
        if (getDriveSetting().getPersonalCustomSubCategories() == null) {
            getDriveSetting().setPersonalCustomSubCategories(new ArrayList<String>());
        }
        return getDriveSetting().getPersonalCustomSubCategories();
    }

    public void addPersonalCustomSubcategory(String subCategory) {
        getPersonalCustomSubCategories().add(subCategory);
        persist();
    }
}
