package com.zenmebex.base_model.database;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Store of the drives not yet accepted by the server, kept as JSON in its own preferences file.
 * A drive is removed once the server confirms its id. Queries return the newest drive first and
 * only drives of the given cars (the cars this phone knows).
 */
public class DriveHelper {
    private static final String PREFS_NAME = "sf_drives";
    private static final String KEY_DRIVES = "drives";

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();
    private final List<DriveProfile> drives = new ArrayList<>();

    DriveHelper(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        List<DriveProfile> stored = gson.fromJson(preferences.getString(KEY_DRIVES, ""),
                new TypeToken<List<DriveProfile>>() {
                }.getType());
        if (stored != null) {
            drives.addAll(stored);
        }
    }

    private void persist() {
        preferences.edit().putString(KEY_DRIVES, gson.toJson(drives)).apply();
    }

    private static long createTime(DriveProfile drive) {
        return drive.getCreateTime() == null ? 0L : drive.getCreateTime();
    }

    private static List<DriveProfile> newestFirst(List<DriveProfile> list) {
        Collections.sort(list, new Comparator<DriveProfile>() {
            @Override
            public int compare(DriveProfile o1, DriveProfile o2) {
                return Long.compare(createTime(o2), createTime(o1));
            }
        });
        return list;
    }

    /**
     * Every stored drive, newest first.
     */
    public synchronized List<DriveProfile> getDrives() {
        return newestFirst(new ArrayList<>(drives));
    }

    /**
     * Drives of any of the given cars created between from and to (inclusive).
     */
    public synchronized List<DriveProfile> getDrivesByTime(long from, long to, List<String> carObjectIds) {
        List<DriveProfile> result = new ArrayList<>();
        for (DriveProfile drive : drives) {
            long time = createTime(drive);
            if (time >= from && time <= to && carObjectIds.contains(drive.getObjectId())) {
                result.add(drive);
            }
        }
        return newestFirst(result);
    }

    /**
     * Drives of one car, which must be among the given cars, created between from and to
     * (inclusive).
     */
    public synchronized List<DriveProfile> getDrivesByTimeAndCar(String objectId, long from, long to, List<String> carObjectIds) {
        List<DriveProfile> result = new ArrayList<>();
        for (DriveProfile drive : getDrivesByTime(from, to, carObjectIds)) {
            if (objectId.equals(drive.getObjectId())) {
                result.add(drive);
            }
        }
        return result;
    }

    /**
     * The newest stored drive of the car, or null.
     */
    public synchronized DriveProfile getLastDriveByCar(String objectId) {
        DriveProfile last = null;
        for (DriveProfile drive : drives) {
            if (objectId.equals(drive.getObjectId()) && (last == null || createTime(drive) > createTime(last))) {
                last = drive;
            }
        }
        return last;
    }

    /**
     * Inserts the drive, or replaces the stored drive with the same id.
     */
    public synchronized void saveDrive(DriveProfile drive) {
        for (int i = 0; i < drives.size(); i++) {
            if (drives.get(i).getId().equals(drive.getId())) {
                drives.set(i, drive);
                persist();
                return;
            }
        }
        drives.add(drive);
        persist();
    }

    public synchronized void deleteDrive(String driveId) {
        for (int i = 0; i < drives.size(); i++) {
            if (drives.get(i).getId().equals(driveId)) {
                drives.remove(i);
                break;
            }
        }
        persist();
    }
}
