/*
 * Stand-in for the Mapbox Maps SDK 9.2 (renderer not rebuilt): callback for the map being ready.
 */
package com.mapbox.mapboxsdk.maps;

import android.support.annotation.NonNull;

public interface OnMapReadyCallback {
    void onMapReady(@NonNull MapboxMap mapboxMap);
}
