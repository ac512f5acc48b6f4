/*
 * Stand-in for the Mapbox Maps SDK 9.2 (renderer not rebuilt): CameraUpdate, a camera change
 * worked out against the map it is applied to.
 */
package com.mapbox.mapboxsdk.camera;

import android.support.annotation.NonNull;

import com.mapbox.mapboxsdk.maps.MapboxMap;

public interface CameraUpdate {
    CameraPosition getCameraPosition(@NonNull MapboxMap mapboxMap);
}
