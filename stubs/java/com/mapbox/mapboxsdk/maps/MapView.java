/*
 * Stand-in for the Mapbox Maps SDK 9.2 (renderer not rebuilt): MapView, a plain view with the
 * map's loading background colour that owns its MapboxMap. getMapAsync calls back on the main
 * looper; a tap (touch down and up) is handed to the map as a click.
 */
package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private static final int BACKGROUND_COLOR = 0xFFF0E9E1;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MapboxMap mapboxMap;
    private boolean destroyed;

    public MapView(@NonNull Context context, @Nullable MapboxMapOptions options) {
        super(context);
        setBackgroundColor(BACKGROUND_COLOR);
        mapboxMap = new MapboxMap(this, options != null ? options : MapboxMapOptions.createFromAttributes(context, null));
    }

    public void getMapAsync(@NonNull final OnMapReadyCallback callback) {
        handler.post(() -> {
            if (!destroyed) {
                callback.onMapReady(mapboxMap);
            }
        });
    }

    public void onDestroy() {
        destroyed = true;
        mapboxMap.onDestroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            mapboxMap.onTap(new PointF(event.getX(), event.getY()));
            return true;
        }
        return super.onTouchEvent(event);
    }
}
