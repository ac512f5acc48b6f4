/*
 * Stand-in for the Mapbox Maps SDK 9.2 (renderer not rebuilt): PropertyValue, one named layer
 * property and its value.
 */
package com.mapbox.mapboxsdk.style.layers;

import android.support.annotation.NonNull;

public class PropertyValue<T> {
    public final String name;
    public final T value;

    public PropertyValue(@NonNull String name, T value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String toString() {
        return name + ": " + value;
    }
}
