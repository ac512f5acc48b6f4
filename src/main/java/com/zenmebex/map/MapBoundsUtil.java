package com.zenmebex.map;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * Camera bounds around points, widened on every side by a margin in metres, so that a single
 * point still gives an area to show.
 */
public class MapBoundsUtil {
    private static final double METERS_PER_DEGREE = 111320;

    private MapBoundsUtil() {
    }

    /**
     * Bounds of the points plus margin metres on each side.
     */
    public static LatLngBounds getBounds(List<LatLng> latLngs, int margin) {
        double north = -90, south = 90, east = -180, west = 180;
        for (LatLng latLng : latLngs) {
            north = Math.max(north, latLng.getLatitude());
            south = Math.min(south, latLng.getLatitude());
            east = Math.max(east, latLng.getLongitude());
            west = Math.min(west, latLng.getLongitude());
        }
        double dLat = margin / METERS_PER_DEGREE;
        // A degree of longitude shrinks with the cosine of the latitude.
        double cos = Math.cos(Math.toRadians((north + south) / 2));
        double dLng = margin / (METERS_PER_DEGREE * Math.max(cos, 0.01));
        return LatLngBounds.from(Math.min(90, north + dLat), Math.min(180, east + dLng),
                Math.max(-90, south - dLat), Math.max(-180, west - dLng));
    }

    /**
     * Either corner may be null; the bounds then cover the other one alone.
     */
    public static LatLngBounds boundsOf(LatLng southWest, LatLng northEast, int margin) {
        List<LatLng> latLngs = new ArrayList<>();
        if (southWest != null) {
            latLngs.add(southWest);
        }
        if (northEast != null) {
            latLngs.add(northEast);
        }
        return getBounds(latLngs, margin);
    }

    public static LatLngBounds boundsOfAll(List<LatLng> latLngs, int margin) {
        return getBounds(latLngs, margin);
    }
}
