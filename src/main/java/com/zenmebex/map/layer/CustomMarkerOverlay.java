/*
 * Places one icon on a map style at a point through a GeoJSON source and a symbol layer, and lets
 * callers move it, swap its bitmap or take it off. The constructor adds the source, the image and
 * the layer, and the two update methods change them in place. remove deletes all three and drops
 * the references, after which both update methods do nothing.
 */
package com.zenmebex.map.layer;

import android.graphics.Bitmap;

import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

public class CustomMarkerOverlay {
    private Style style;
    /**
     * The ids are fixed, so every instance uses the same source, layer and image names on its
     * style.
     */
    private static final String SOURCE_ID = "custom_source_id";
    private static final String LAYER_ID = "custom_layer_id";
    private static final String IMAGE_ID = "custom_image_id";

    private GeoJsonSource markerSource;

    private CustomMarkerOverlay() {

    }

    public CustomMarkerOverlay(Style style, Bitmap icon, double latitude, double longitude) {
        this.style = style;
        markerSource = addSource(style, latitude, longitude);
        addLayer(style, icon);
    }

    private GeoJsonSource addSource(Style style, double latitude, double longitude) {

        GeoJsonSource geoJsonSource = new GeoJsonSource(SOURCE_ID);
        geoJsonSource.setGeoJson(Point.fromLngLat(longitude, latitude));
        style.addSource(geoJsonSource);
        return geoJsonSource;
    }

    private void addLayer(Style style, Bitmap icon) {
        style.addImage(IMAGE_ID, icon);
        // Draws IMAGE_ID at the source's point with the icon's bottom edge on it, even where it
        // collides with other symbols.
        SymbolLayer symbolLayer = new SymbolLayer(LAYER_ID, SOURCE_ID);
        symbolLayer.setProperties(
                PropertyFactory.iconImage(IMAGE_ID),
                PropertyFactory.iconAnchor("bottom"),
                PropertyFactory.iconAllowOverlap(true)
        );
        style.addLayer(symbolLayer);
    }

    public void updatePosition(double lat, double lon) {
        if (null != markerSource) {
            markerSource.setGeoJson(Point.fromLngLat(lon, lat));
        }
    }

    public void updateImage(Bitmap bitmap) {
        if (null != markerSource) {
            // Adding under the same IMAGE_ID replaces the bitmap the layer already uses.
            style.addImage(IMAGE_ID, bitmap);
        }
    }

    public void remove() {
        style.removeImage(IMAGE_ID);
        style.removeLayer(LAYER_ID);
        style.removeSource(SOURCE_ID);
        style = null;
        markerSource = null;
    }
}
