package com.zenmebex.base_model;

import android.location.Location;

/**
 * Gets one location fix and reports it to the listener. The app supplies the implementation
 * through AppCallback.getOnceLocationController().
 */
public abstract class BaseOnceLocationManager {

    /**
     * Receives the fix.
     */
    public interface LocationListener {
        void onLocation(Location location);
    }

    protected LocationListener locationListener;

    public void setLocationListener(LocationListener locationListener) {
        this.locationListener = locationListener;
    }

    public abstract void start();

    public abstract void stop();
}
