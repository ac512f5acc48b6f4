package com.zenmebex.swiftfinder;

import android.graphics.PointF;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.SupportMapFragment;

/** A finger on a screen's map (the map stand-in's MapView): the markers shown, a tap on one. */
final class MapTaps {
    private MapTaps() {
    }

    /** The map drawn in the screen's map container. */
    static MapboxMap map(FragmentActivity activity, int containerId) {
        MapboxMap[] map = new MapboxMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(containerId)).getMapAsync(m -> map[0] = m);
        return map[0];
    }

    /** Taps the map view just above the marker's position, where its icon hangs. */
    static void tap(FragmentActivity activity, int containerId, Marker marker) {
        View view = activity.getSupportFragmentManager().findFragmentById(containerId).getView();
        PointF point = map(activity, containerId).getProjection().toScreenLocation(marker.getPosition());
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, point.x, point.y - 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, point.x, point.y - 2, 0));
        AppHost.idle();
    }
}
