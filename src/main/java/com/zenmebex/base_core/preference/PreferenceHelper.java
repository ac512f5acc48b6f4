package com.zenmebex.base_core.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_core.util.JsonUtil;

import java.util.List;

/**
 * Key-value settings of the app in one SharedPreferences file. Writes use apply, so the value is
 * readable at once and reaches the disk in the background. Lists are stored as JSON.
 */
public class PreferenceHelper {
    private static final String PREFS_NAME = "preference_helper";
    private static PreferenceHelper instance;
    private final SharedPreferences preferences;

    private PreferenceHelper(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The first caller may be the application's base context in attachBaseContext, before an
     * application context exists, so only the preferences and the files folder are kept from it.
     */
    public static synchronized PreferenceHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceHelper(context);
            Logger.setLogDir(context.getFilesDir());
        }
        return instance;
    }

    public static PreferenceHelper with(Context context) {
        return getInstance(context);
    }

    public static PreferenceHelper getPreferences(Context context) {
        return getInstance(context);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void put(String key, int value) {
        putInt(key, value);
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    /**
     * Never null: a key with nothing stored gives a new empty list the caller may add to.
     */
    public <T> List<T> getList(String key, Class<T> clazz) {
        return JsonUtil.fromJsonList(preferences.getString(key, ""), clazz);
    }

    public void putList(String key, List<?> list) {
        putString(key, JsonUtil.toJson(list));
    }
}
