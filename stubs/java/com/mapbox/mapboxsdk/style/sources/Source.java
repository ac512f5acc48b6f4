/*
 * Stand-in for the Mapbox Maps SDK 9.2 (renderer not rebuilt): Source, the base of style sources.
 * Keeps its id.
 */
package com.mapbox.mapboxsdk.style.sources;

import android.support.annotation.NonNull;

public abstract class Source {
    private final String id;

    protected Source(String id) {
        this.id = id;
    }

    @NonNull
    public String getId() {
        return id;
    }
}
