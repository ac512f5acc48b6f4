/*
 * Stand-in for the Mapbox Maps SDK 9.2 (renderer not rebuilt): Layer, the base of style layers.
 * Keeps its id and the properties set on it (a later value for the same property replaces the
 * earlier one).
 */
package com.mapbox.mapboxsdk.style.layers;

import android.support.annotation.NonNull;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Layer {
    private final String layerId;
    private final Map<String, PropertyValue<?>> properties = new LinkedHashMap<>();

    protected Layer(String layerId) {
        this.layerId = layerId;
    }

    @NonNull
    public String getId() {
        return layerId;
    }

    public void setProperties(@NonNull PropertyValue<?>... properties) {
        for (PropertyValue<?> property : properties) {
            this.properties.put(property.name, property);
        }
    }

    // The value set under this name, or a PropertyValue holding null when none was set.
    @SuppressWarnings("unchecked")
    protected <T> PropertyValue<T> getPropertyValue(String name) {
        PropertyValue<?> property = properties.get(name);
        return property != null ? (PropertyValue<T>) property : new PropertyValue<T>(name, null);
    }
}
