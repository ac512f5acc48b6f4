/*
 * Stand-in for the AMap location SDK geofence API (com.amap.api), which is not served from Maven
 * Central. Geofencing is not rebuilt: fences are kept and reported as created, but no location is
 * watched, so no fence ever fires. Written for this project from its call sites.
 */
package com.amap.api.location;

/**
 * A latitude/longitude pair.
 */
public class DPoint {

    private double latitude;
    private double longitude;

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
