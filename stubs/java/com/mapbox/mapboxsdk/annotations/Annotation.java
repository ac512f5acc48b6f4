/*
 * Stand-in for the Mapbox Maps SDK 9.2 (renderer not rebuilt): Annotation, the base of markers,
 * polylines and polygons. Keeps its id and the map it was added to; remove() takes it off that map.
 */
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.maps.MapboxMap;

public abstract class Annotation {
    private long id = -1;
    protected MapboxMap mapboxMap;

    protected Annotation() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMapboxMap(MapboxMap mapboxMap) {
        this.mapboxMap = mapboxMap;
    }

    public void remove() {
        if (mapboxMap == null) {
            return;
        }
        mapboxMap.removeAnnotation(this);
    }
}
