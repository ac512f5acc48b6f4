package com.zenmebex.swiftfinder.placecache;

import android.content.Context;

import com.zenmebex.base_model.model.PlacesModel;
import com.zenmebex.map.geofence.MapGeoFenceManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The places watched with geofences in this session (shared places and the places of people the
 * user cares for), by place id. Each such place has a geofence with its id; a geofence event for
 * an id outside the session is stale.
 */
public class SessionManager {
    private static SessionManager instance;
    private final Map<String, PlacesModel> places = new LinkedHashMap<>();
    private MapGeoFenceManager geoFenceManager;

    private SessionManager() {
    }

    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    public synchronized void init(Context context) {
        if (geoFenceManager == null) {
            geoFenceManager = new MapGeoFenceManager(context);
        }
    }

    /**
     * The ids of the places in the session.
     */
    public synchronized Collection<String> getGeofenceIds() {
        return new ArrayList<>(places.keySet());
    }

    public synchronized void addPlaces(List<PlacesModel> newPlaces) {
        for (PlacesModel place : newPlaces) {
            places.put(place.getSfPlaceId(), place);
        }
        if (geoFenceManager != null) {
            geoFenceManager.addGeofenceList(newPlaces);
        }
    }

    public synchronized void removePlace(String sfPlaceId) {
        places.remove(sfPlaceId);
        removeGeofence(sfPlaceId);
    }

    /**
     * Removes the geofence with this id; the session's places are unchanged.
     */
    public synchronized void removeGeofence(String id) {
        if (geoFenceManager != null) {
            geoFenceManager.removeGeofences(id);
        }
    }

    /**
     * Removes every geofence; the session's places are kept.
     */
    public synchronized void stop() {
        if (geoFenceManager != null) {
            geoFenceManager.removeGeofences();
        }
    }

    /**
     * Ends the session: every geofence is removed and the places are forgotten.
     */
    public synchronized void clear() {
        stop();
        places.clear();
    }

    public void clearSession() {
        clear();
    }
}
