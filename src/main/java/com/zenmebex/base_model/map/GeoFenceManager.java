package com.zenmebex.base_model.map;

import com.zenmebex.base_model.model.PlacesModel;

import java.util.List;

/**
 * Geofences around the user's places. The map module implements it for its geofence service.
 */
public abstract class GeoFenceManager {

    public abstract void addGeoFence(PlacesModel place);

    public abstract void addGeofenceList(List<PlacesModel> places);

    public abstract void removeGeofences(String placeId);

    public abstract void removeGeofences();
}
