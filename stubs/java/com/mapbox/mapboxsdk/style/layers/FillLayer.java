/*
 * Stand-in for the Mapbox Maps SDK 9.2 (renderer not rebuilt): FillLayer. Keeps its source id and
 * properties.
 */
package com.mapbox.mapboxsdk.style.layers;

import android.support.annotation.NonNull;

public class FillLayer extends Layer {
    private final String sourceId;

    public FillLayer(String layerId, String sourceId) {
        super(layerId);
        this.sourceId = sourceId;
    }

    @NonNull
    public String getSourceId() {
        return sourceId;
    }

    @NonNull
    public FillLayer withProperties(@NonNull PropertyValue<?>... properties) {
        setProperties(properties);
        return this;
    }

    @NonNull
    public PropertyValue<String> getFillColor() {
        return getPropertyValue("fill-color");
    }
}
