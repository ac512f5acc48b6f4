package com.zenmebex.map.geofence;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.amap.api.fence.GeoFence;
import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_model.event.GeoReceiverEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives the fence broadcasts of MapGeoFenceManager and posts each crossing as a
 * GeoReceiverEvent: the fence status (1 in, 2 out) and the place id the fence was added with.
 * Connectivity broadcasts reach it too and are ignored.
 */
public class AMapGeoFenceReceiver extends BroadcastReceiver {
    private static final String TAG = "AMapGeoFenceReceiver";
    static final String ACTION_GEOFENCE = "com.zenmebex.swiftfinder.receiver.geofence.amap";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION_GEOFENCE.equals(intent.getAction()) || intent.getExtras() == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        int status = bundle.getInt(GeoFence.BUNDLE_KEY_FENCESTATUS);
        String customId = bundle.getString(GeoFence.BUNDLE_KEY_CUSTOMID);
        Logger.log(TAG, "geofence status = " + status + ", id = " + customId);
        EventBus.getDefault().post(new GeoReceiverEvent(status, customId));
    }
}
