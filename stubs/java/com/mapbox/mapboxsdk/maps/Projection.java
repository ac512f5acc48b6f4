/*
 * Stand-in for the Mapbox Maps SDK 9.2 (renderer not rebuilt): Projection. A plain linear mapping
 * between lat/lng and map view pixels around the camera target: 512 dp span 360 degrees at zoom 0,
 * doubling per zoom level, turned by the camera bearing (tilt is not drawn).
 */
package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;
import android.support.annotation.NonNull;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;

public class Projection {
    private static final double TILE_SIZE = 512;
    private final MapboxMap mapboxMap;

    Projection(MapboxMap mapboxMap) {
        this.mapboxMap = mapboxMap;
    }

    double pixelsPerDegree(double zoom) {
        return TILE_SIZE * Math.pow(2, zoom) * mapboxMap.getPixelRatio() / 360;
    }

    @NonNull
    public PointF toScreenLocation(@NonNull LatLng location) {
        CameraPosition camera = mapboxMap.getCameraPosition();
        double scale = pixelsPerDegree(camera.zoom);
        double x = (location.getLongitude() - camera.target.getLongitude()) * scale;
        double y = (camera.target.getLatitude() - location.getLatitude()) * scale;
        double bearing = Math.toRadians(camera.bearing);
        return new PointF((float) (mapboxMap.getWidth() / 2.0 + x * Math.cos(bearing) + y * Math.sin(bearing)),
                (float) (mapboxMap.getHeight() / 2.0 - x * Math.sin(bearing) + y * Math.cos(bearing)));
    }

    @NonNull
    public LatLng fromScreenLocation(@NonNull PointF point) {
        CameraPosition camera = mapboxMap.getCameraPosition();
        double scale = pixelsPerDegree(camera.zoom);
        double rotatedX = point.x - mapboxMap.getWidth() / 2.0;
        double rotatedY = point.y - mapboxMap.getHeight() / 2.0;
        double bearing = Math.toRadians(camera.bearing);
        double x = rotatedX * Math.cos(bearing) - rotatedY * Math.sin(bearing);
        double y = rotatedX * Math.sin(bearing) + rotatedY * Math.cos(bearing);
        return new LatLng(camera.target.getLatitude() - y / scale, camera.target.getLongitude() + x / scale);
    }
}
