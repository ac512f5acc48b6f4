/*
 * Stand-in for the AMap location SDK geofence API (com.amap.api), which is not served from Maven
 * Central. Geofencing is not rebuilt: fences are kept and reported as created, but no location is
 * watched, so no fence ever fires. Written for this project from its call sites.
 */
package com.amap.api.fence;

import com.amap.api.location.DPoint;

/**
 * A circular fence, known by the custom id it was added with.
 */
public class GeoFence {

    /** Extras of the fence broadcast: the crossing status and the fence's custom id. */
    public static final String BUNDLE_KEY_FENCESTATUS = "event";
    public static final String BUNDLE_KEY_CUSTOMID = "customId";

    private final String customId;
    private final DPoint center;
    private final float radius;

    GeoFence(String customId, DPoint center, float radius) {
        this.customId = customId;
        this.center = center;
        this.radius = radius;
    }

    public String getCustomId() {
        return customId;
    }
}
