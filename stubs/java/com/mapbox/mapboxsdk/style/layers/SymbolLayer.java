/*
 * Stand-in for the Mapbox Maps SDK 9.2 (renderer not rebuilt): SymbolLayer. Keeps its source id
 * and properties.
 */
package com.mapbox.mapboxsdk.style.layers;

import android.support.annotation.NonNull;

public class SymbolLayer extends Layer {
    private final String sourceId;

    public SymbolLayer(String layerId, String sourceId) {
        super(layerId);
        this.sourceId = sourceId;
    }

    @NonNull
    public String getSourceId() {
        return sourceId;
    }

    @NonNull
    public SymbolLayer withProperties(@NonNull PropertyValue<?>... properties) {
        setProperties(properties);
        return this;
    }

    @NonNull
    public PropertyValue<String> getIconImage() {
        return getPropertyValue("icon-image");
    }

    @NonNull
    public PropertyValue<String> getIconAnchor() {
        return getPropertyValue("icon-anchor");
    }

    @NonNull
    public PropertyValue<Boolean> getIconAllowOverlap() {
        return getPropertyValue("icon-allow-overlap");
    }
}
