/*
 * Stand-in for the Mapbox Maps SDK 9.2 (renderer not rebuilt): CameraUpdateFactory. A point
 * update keeps the current zoom/tilt/bearing; a bounds update centres on the bounds and takes the
 * largest zoom that fits them in the map view minus the padding.
 */
package com.mapbox.mapboxsdk.camera;

import android.support.annotation.NonNull;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;

public final class CameraUpdateFactory {

    public static CameraUpdate newLatLng(@NonNull final LatLng latLng) {
        return mapboxMap -> {
            CameraPosition current = mapboxMap.getCameraPosition();
            return new CameraPosition(latLng, current.zoom, current.tilt, current.bearing);
        };
    }

    public static CameraUpdate newLatLngZoom(@NonNull final LatLng latLng, final double zoom) {
        return mapboxMap -> {
            CameraPosition current = mapboxMap.getCameraPosition();
            return new CameraPosition(latLng, zoom, current.tilt, current.bearing);
        };
    }

    public static CameraUpdate newLatLngBounds(@NonNull LatLngBounds bounds, int padding) {
        return newLatLngBounds(bounds, 0, 0, padding);
    }

    public static CameraUpdate newLatLngBounds(@NonNull final LatLngBounds bounds, final double bearing,
                                               final double tilt, final int padding) {
        return mapboxMap -> mapboxMap.getCameraForLatLngBounds(bounds,
                new int[]{padding, padding, padding, padding}, bearing, tilt);
    }
}
