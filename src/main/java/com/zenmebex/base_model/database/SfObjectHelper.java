package com.zenmebex.base_model.database;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenmebex.base_model.bean.ExtendedAttributesModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Store of the tracked objects. One instance per object id lives in memory, so every lookup of an
 * id returns the same profile and a change made through one lookup is seen by all; saving writes
 * the whole set as JSON to its own preferences file. Objects keep the order in which they were
 * first saved.
 */
public class SfObjectHelper {
    private static final String PREFS_NAME = "sf_objects";
    private static final String KEY_OBJECTS = "objects";

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();
    private final Map<String, SFObjectProfile> objects = new LinkedHashMap<>();

    SfObjectHelper(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        List<SFObjectProfile> stored = gson.fromJson(preferences.getString(KEY_OBJECTS, ""),
                new TypeToken<List<SFObjectProfile>>() {
                }.getType());
        if (stored != null) {
            for (SFObjectProfile profile : stored) {
                objects.put(profile.getObjectId(), profile);
            }
        }
    }

    private void persist() {
        preferences.edit().putString(KEY_OBJECTS, gson.toJson(new ArrayList<>(objects.values()))).apply();
    }

    /**
     * The stored profile, or null when no object has this id.
     */
    public synchronized SFObjectProfile getSFObjectById(String id) {
        return objects.get(id);
    }

    /**
     * A snapshot of all stored profiles; the profiles themselves are the stored instances.
     */
    public synchronized List<SFObjectProfile> getSfObjects() {
        return new ArrayList<>(objects.values());
    }

    /**
     * Inserts the profile, or replaces the one stored under its id.
     */
    public synchronized void saveSfObject(SFObjectProfile profile) {
        objects.put(profile.getObjectId(), profile);
        persist();
    }

    public synchronized void updateSfObject(SFObjectProfile profile) {
        saveSfObject(profile);
    }

    public synchronized void deleteObject(String id) {
        objects.remove(id);
        persist();
    }

    /**
     * Mutes the object's alerts until the given epoch milliseconds and saves it. An unknown id is
     * ignored.
     */
    public synchronized void setMuteTime(String id, long muteUntilDate) {
        SFObjectProfile profile = objects.get(id);
        if (profile == null) {
            return;
        }
        if (profile.getExtendedAttributes() == null) {
            profile.setExtendedAttributes(new ExtendedAttributesModel());
        }
        profile.getExtendedAttributes().setMuteUntilDate(muteUntilDate);
        persist();
    }
}
