/*
 * Stand-in for the AMap location SDK geofence API (com.amap.api), which is not served from Maven
 * Central. Geofencing is not rebuilt: fences are kept and reported as created, but no location is
 * watched, so no fence ever fires. Written for this project from its call sites.
 */
package com.amap.api.fence;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.amap.api.location.DPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GeoFenceClient {

    private final Context context;
    private final List<GeoFence> fences = new ArrayList<>();
    private int activateAction;
    private GeoFenceListener listener;
    private PendingIntent pendingIntent;

    public GeoFenceClient(Context context) {
        this.context = context;
    }

    /**
     * Which fence crossings would be reported, as a set of bits.
     */
    public void setActivateAction(int action) {
        activateAction = action;
    }

    public void setGeoFenceListener(GeoFenceListener listener) {
        this.listener = listener;
    }

    /**
     * The broadcast with this action is where fence crossings would be sent.
     */
    public PendingIntent createPendingIntent(String action) {
        pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(action),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return pendingIntent;
    }

    public void addGeoFence(DPoint point, float radius, String customId) {
        GeoFence fence = new GeoFence(customId, point, radius);
        fences.add(fence);
        if (listener != null) {
            listener.onGeoFenceCreateFinished(Collections.singletonList(fence), 0, customId);
        }
    }

    public List<GeoFence> getAllGeoFence() {
        return new ArrayList<>(fences);
    }

    public void removeGeoFence() {
        fences.clear();
    }

    public boolean removeGeoFence(GeoFence fence) {
        return fences.remove(fence);
    }
}
