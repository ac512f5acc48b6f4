package com.zenmebex.map;

import android.location.Location;

import com.zenmebex.base_model.bean.SFLocationBean;

/**
 * The phone's latest location as the bean the server models use.
 */
public class LocationHelper {
    private static LocationHelper instance;

    private LocationHelper() {
    }

    public static LocationHelper getInstance() {
        synchronized (LocationHelper.class) {
            if (instance == null) {
                instance = new LocationHelper();
            }
        }
        return instance;
    }

    /**
     * Null while no location is known.
     */
    public SFLocationBean getLocation() {
        Location location = MapConfig.getInstance().getLocation();
        if (location == null) {
            return null;
        }
        return SFLocationBean.from(location);
    }
}
