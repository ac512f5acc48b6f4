/*
 * Stand-in for the AMap location SDK geofence API (com.amap.api), which is not served from Maven
 * Central. Geofencing is not rebuilt: fences are kept and reported as created, but no location is
 * watched, so no fence ever fires. Written for this project from its call sites.
 */
package com.amap.api.fence;

import java.util.List;

/**
 * Told when an addGeoFence call is done; errorCode 0 means the fences were created.
 */
public interface GeoFenceListener {
    void onGeoFenceCreateFinished(List<GeoFence> geoFenceList, int errorCode, String customId);
}
