/*
 * Bridges the app's place model to the AMap geofence client. Places that have a location become
 * circular fences keyed by their place id, and fences are removed either by that id or all at
 * once. The constructor registers a broadcast receiver for connectivity changes and the custom
 * geofence action, then creates the client, its result listener and a pending intent on that same
 * action, so fence triggers are broadcast to the receiver. The static callback only logs add
 * results, so callers get no success or failure signal back.
 */
package com.zenmebex.map.geofence;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.amap.api.fence.GeoFence;
import com.amap.api.fence.GeoFenceClient;
import com.amap.api.location.DPoint;
import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_model.map.GeoFenceManager;
import com.zenmebex.base_model.model.PlacesModel;

import java.util.List;

public class MapGeoFenceManager extends GeoFenceManager {
    private static final String TAG = "MapGeoFenceManager";
    /**
     * One client is created in the constructor and every add and remove goes through it, so the
     * fences are managed only through this instance.
     */
    private GeoFenceClient client;
    private Context context;

    public MapGeoFenceManager(Context _context) {
        this.context = _context;
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction("com.zenmebex.swiftfinder.receiver.geofence.amap");
        //注册广播
        _context.registerReceiver(new AMapGeoFenceReceiver(), intentFilter);
        // The client is built on the application context, while the receiver above is registered
        // on the context exactly as passed in.
        client = new GeoFenceClient(_context.getApplicationContext());
        client.setActivateAction(3);
        // The listener reports the outcome of each add request: errorCode 0 is logged as success
        // and any other value as failure.
        client.setGeoFenceListener((geoFenceList, errorCode, customId) -> MapGeoFenceManager.onGeofenceResult(geoFenceList, errorCode, customId));
        client.createPendingIntent("com.zenmebex.swiftfinder.receiver.geofence.amap");
    }

    static private void onGeofenceResult(List<GeoFence> geoFenceList, int errorCode, String customId) {
        if (errorCode == 0) {
            Logger.log(TAG, "Successed to add geofences, id = " + customId);
        } else {
            Logger.log(TAG, "Failed to add geofences, id = " + customId);
        }
    }

    @Override
    public void addGeoFence(PlacesModel place) {
        //添加圆形围栏
        if(place.getLocation() == null) {
            // A place without coordinates is skipped without logging, so the caller cannot tell it
            // was not added.
            return;
        }
        DPoint centerPoint = new DPoint();
        centerPoint.setLatitude(place.getLocation().getLa());
        centerPoint.setLongitude(place.getLocation().getLo());
        // The radius is narrowed to float, and the place id becomes the custom id that
        // removeGeofences(String) matches against.
        client.addGeoFence(centerPoint, (float) place.getRadius(), place.getSfPlaceId());
    }

    @Override
    public void addGeofenceList(List<PlacesModel> placeList) {
        for (PlacesModel place : placeList) {
            if (place.getLocation() == null) {
                // This is the same skip rule as addGeoFence, applied per entry, so one missing
                // location does not stop the rest of the list.
                continue;
            }
            DPoint centerPoint = new DPoint();
            centerPoint.setLatitude(place.getLocation().getLa());
            centerPoint.setLongitude(place.getLocation().getLo());
            client.addGeoFence(centerPoint, (float) place.getRadius(), place.getSfPlaceId());
        }
    }

    @Override
    public void removeGeofences(String requestId) {
        // Removes only the first current fence whose custom id equals requestId. If one place id
        // was added twice, each call removes just one of those fences. TextUtils.equals treats two
        // nulls as equal.
        List<GeoFence> geoFenceList = client.getAllGeoFence();
        if (geoFenceList == null || geoFenceList.size() == 0) {
            return;
        }
        for (GeoFence fence : geoFenceList) {
            if (TextUtils.equals(fence.getCustomId(), requestId)) {
                client.removeGeoFence(fence);
                break;
            }
        }
    }

    @Override
    public void removeGeofences() {
        client.removeGeoFence();
    }
}
