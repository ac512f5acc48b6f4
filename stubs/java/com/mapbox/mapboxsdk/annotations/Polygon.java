/*
 * Stand-in for the Mapbox Maps SDK 9.2 (renderer not rebuilt): Polygon. Keeps its points, fill
 * colour, stroke colour and alpha.
 */
package com.mapbox.mapboxsdk.annotations;

import android.graphics.Color;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class Polygon extends Annotation {
    final List<LatLng> points = new ArrayList<>();
    int fillColor = Color.BLACK;
    int strokeColor = Color.BLACK;
    float alpha = 1.0f;

    Polygon() {
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public int getFillColor() {
        return fillColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public float getAlpha() {
        return alpha;
    }
}
