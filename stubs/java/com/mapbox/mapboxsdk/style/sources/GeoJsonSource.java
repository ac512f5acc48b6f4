/*
 * Stand-in for the Mapbox Maps SDK 9.2 (renderer not rebuilt): GeoJsonSource. Keeps its data as a
 * FeatureCollection (a single geometry becomes one feature); setGeoJson replaces it.
 */
package com.mapbox.mapboxsdk.style.sources;

import android.support.annotation.Nullable;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.Geometry;

import java.util.ArrayList;

public class GeoJsonSource extends Source {
    private FeatureCollection featureCollection = FeatureCollection.fromFeatures(new ArrayList<Feature>());

    public GeoJsonSource(String id) {
        super(id);
    }

    public GeoJsonSource(String id, @Nullable FeatureCollection features) {
        super(id);
        setGeoJson(features);
    }

    public GeoJsonSource(String id, @Nullable Geometry geometry) {
        super(id);
        setGeoJson(geometry);
    }

    public void setGeoJson(@Nullable FeatureCollection features) {
        featureCollection = features != null ? features : FeatureCollection.fromFeatures(new ArrayList<Feature>());
    }

    public void setGeoJson(@Nullable Geometry geometry) {
        featureCollection = geometry != null ? FeatureCollection.fromFeature(Feature.fromGeometry(geometry))
                : FeatureCollection.fromFeatures(new ArrayList<Feature>());
    }
}
