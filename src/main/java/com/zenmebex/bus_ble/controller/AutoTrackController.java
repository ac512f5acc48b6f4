package com.zenmebex.bus_ble.controller;

import android.content.Context;
import android.location.Location;
import android.os.Handler;

import com.zenmebex.base_model.DataModel;
import com.zenmebex.base_model.bean.DriveLocationModel;
import com.zenmebex.base_model.bean.DriveStepModel;
import com.zenmebex.base_model.database.DriveProfile;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Records drives of a car on its own: a point taken while the car device is connected starts or
 * continues a drive, and a point taken after it disconnected ends the drive once the device has
 * stayed away for END_DELAY_MS. A reconnect before that keeps the drive going. Finished drives go
 * to the local drive store, from which they are uploaded.
 */
public class AutoTrackController {

    private static final long END_DELAY_MS = 5 * 60 * 1000L;

    private final Handler handler;

    private String objectId;
    private DriveProfile profile;
    private Runnable pendingEnd;

    public AutoTrackController(Context context, Handler handler) {
        this.handler = handler;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    /**
     * The id of the car whose drives this records.
     */
    public String getId() {
        return objectId;
    }

    /**
     * The user's auto-track setting is on.
     */
    public boolean isEnabled() {
        return DataModel.getInstance().getUserHelper().getAutoTrack() == 1;
    }

    /**
     * A drive is being recorded.
     */
    public synchronized boolean isActive() {
        return profile != null;
    }

    /**
     * The drive being recorded, or null.
     */
    public synchronized DriveProfile getProfile() {
        return profile;
    }

    public synchronized void recordTrackPoint(double lat, double lon, long time) {
        cancelPendingEnd();
        addPoint(lat, lon, time);
    }

    /**
     * Keeps the point as the end of the drive unless another point arrives within END_DELAY_MS.
     */
    public synchronized void recordTrackPointLater(final double lat, final double lon, final long time) {
        cancelPendingEnd();
        pendingEnd = new Runnable() {
            @Override
            public void run() {
                synchronized (AutoTrackController.this) {
                    if (pendingEnd != this) {
                        return;
                    }
                    pendingEnd = null;
                    if (profile != null) {
                        addPoint(lat, lon, time);
                        finishDrive();
                    }
                }
            }
        };
        handler.postDelayed(pendingEnd, END_DELAY_MS);
    }

    private void cancelPendingEnd() {
        if (pendingEnd != null) {
            handler.removeCallbacks(pendingEnd);
            pendingEnd = null;
        }
    }

    private void addPoint(double lat, double lon, long time) {
        DriveLocationModel point = toPoint(lat, lon, time);
        if (profile == null) {
            profile = new DriveProfile();
            profile.setId(UUID.randomUUID().toString());
            profile.setObjectId(objectId);
            profile.setCreateTime(time);
            profile.setUpdateTime(time);
            profile.setAutoCreate(1);
            profile.setType(0);
            profile.setCategory(0);
            profile.setMileage(0);
            profile.setParking("0");
            profile.setTolls("0");
            profile.setStart(point);
            profile.setSteps(new ArrayList<DriveLocationModel>());
            profile.getSteps().add(point);
            return;
        }
        DriveLocationModel last = profile.getSteps().get(profile.getSteps().size() - 1);
        float[] meters = new float[1];
        Location.distanceBetween(Double.parseDouble(last.getLocation().getLatitude()),
                Double.parseDouble(last.getLocation().getLongitude()), lat, lon, meters);
        profile.setMileage(profile.getMileage() + Math.round(meters[0]));
        profile.getSteps().add(point);
        profile.setUpdateTime(time);
    }

    private void finishDrive() {
        profile.setDestination(profile.getSteps().get(profile.getSteps().size() - 1));
        DataModel.getInstance().getDriveHelper().saveDrive(profile);
        profile = null;
    }

    private DriveLocationModel toPoint(double lat, double lon, long time) {
        DriveStepModel step = new DriveStepModel();
        step.setLatitude(String.valueOf(lat));
        step.setLongitude(String.valueOf(lon));
        DriveLocationModel point = new DriveLocationModel();
        point.setLocation(step);
        point.setTime(time);
        return point;
    }
}
