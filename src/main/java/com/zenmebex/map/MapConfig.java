package com.zenmebex.map;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;

import com.mapbox.mapboxsdk.Mapbox;

/**
 * Map settings handed over once at application start: the map and directions keys and the label
 * language. It also remembers the latest location fix that a LocationProvider delivered.
 */
public class MapConfig {
    private static MapConfig instance;

    /**
     * The map access token; the route requests send it.
     */
    public static String accessToken;

    private Context context;
    private String directionsKey;
    private String language;
    private Location lastLocation;

    protected MapConfig() {
    }

    public static MapConfig getInstance() {
        synchronized (MapConfig.class) {
            if (instance == null) {
                instance = new MapConfig();
            }
        }
        return instance;
    }

    public void init(Context context, String mapKey, String directionsKey, String language) {
        this.context = context.getApplicationContext();
        this.directionsKey = directionsKey;
        this.language = language;
        accessToken = mapKey;
        Mapbox.getInstance(this.context, mapKey);
    }

    public Context getContext() {
        return context;
    }

    public String getDirectionsKey() {
        return directionsKey;
    }

    /**
     * Language code for map labels and addresses, such as "en" or "cn".
     */
    public String getLanguage() {
        return language;
    }

    void setLocation(Location location) {
        lastLocation = location;
    }

    /**
     * The latest fix a LocationProvider delivered. Before the first one, the newest last known
     * location of the system providers, or null without location permission.
     */
    @SuppressLint("MissingPermission")
    public Location getLocation() {
        if (lastLocation != null || context == null) {
            return lastLocation;
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }
}
