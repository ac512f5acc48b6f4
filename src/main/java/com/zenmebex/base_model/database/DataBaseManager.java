package com.zenmebex.base_model.database;

import android.content.Context;

/**
 * Opens the local stores (user, objects, drives) once and hands them out. Each store keeps its
 * data in memory and persists it as JSON in its own preferences file.
 */
public class DataBaseManager {
    private static DataBaseManager instance;

    private UserHelper userHelper;
    private SfObjectHelper sfObjectHelper;
    private DriveHelper driveHelper;

    private DataBaseManager() {
    }

    public static synchronized DataBaseManager getInstance() {
        if (instance == null) {
            instance = new DataBaseManager();
        }
        return instance;
    }

    /**
     * Loads the stores; later calls keep the stores already open.
     */
    public synchronized void init(Context context) {
        if (userHelper == null) {
            userHelper = new UserHelper(context);
            sfObjectHelper = new SfObjectHelper(context);
            driveHelper = new DriveHelper(context);
        }
    }

    public UserHelper getUserHelper() {
        return userHelper;
    }

    public SfObjectHelper getSfObjectHelper() {
        return sfObjectHelper;
    }

    public DriveHelper getDriveHelper() {
        return driveHelper;
    }
}
