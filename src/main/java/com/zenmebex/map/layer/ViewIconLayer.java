package com.zenmebex.map.layer;

import android.graphics.Bitmap;

import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

/**
 * A bitmap (usually a rendered view) drawn as one symbol at a position. The constructor adds the
 * image, the source and the layer to the style; the ids are fixed, so one instance per style.
 */
public class ViewIconLayer {
    private static final String SOURCE_ID = "view_icon_source_id";
    private static final String LAYER_ID = "view_icon_layer_id";
    private static final String IMAGE_ID = "view_icon_image_id";

    public ViewIconLayer(Style style, Bitmap icon, double latitude, double longitude) {
        style.addImage(IMAGE_ID, icon);
        // Point.fromLngLat takes longitude first.
        style.addSource(new GeoJsonSource(SOURCE_ID, Point.fromLngLat(longitude, latitude)));
        SymbolLayer symbolLayer = new SymbolLayer(LAYER_ID, SOURCE_ID);
        symbolLayer.setProperties(
                PropertyFactory.iconImage(IMAGE_ID),
                PropertyFactory.iconAnchor("bottom"),
                PropertyFactory.iconAllowOverlap(true)
        );
        style.addLayer(symbolLayer);
    }
}
