/*
 * Shows places as name-and-type icons on one symbol layer, each with a translucent circle of the
 * place's radius drawn as a map polygon. updatePlaces replaces everything from a list in one pass:
 * it builds each feature, icon and circle, then registers the icons and sets the source once at
 * the end. Each feature carries its place id as its image name, which links it to its bitmap in
 * icons.
 */
package com.zenmebex.map.layer;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;

import com.google.maps.android.ui.IconGenerator;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.annotations.Polygon;
import com.mapbox.mapboxsdk.annotations.PolygonOptions;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.zenmebex.base_model.model.PlacesModel;
import com.zenmebex.map.MapsUtils;
import com.zenmebex.map.R;
import com.zenmebex.map_resource.PlaceMarkerByNameMarker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MorePlaceOverlay {
    private static final String TAG = "MorePlaceSymbolLayer";
    private Context context;
    private GeoJsonSource source = null;
    private MapboxMap mapboxMap;
    private Style style;
    private static final String SOURCE_ID = "more_place_source_id";
    private static final String LAYER_ID = "more_place_layer_id";
    private static final String PROPERTY_ID = "more_place_property-id";
    private List<Feature> features = new ArrayList<>();
    private HashMap<String, Bitmap> icons = new HashMap<>();
    /**
     * Polygons added by updatePlaces, kept so clear can take them off the map.
     */
    private List<Polygon> polygons = new ArrayList<>();


    public MorePlaceOverlay(Context context, MapboxMap mapboxMap, Style style) {
        this.context = context.getApplicationContext();
        this.mapboxMap = mapboxMap;
        this.style = style;

        setupSourceAndLayer();
    }

    private void setupSourceAndLayer() {
        FeatureCollection featureCollection = FeatureCollection.fromFeatures(features);
        source = new GeoJsonSource(SOURCE_ID, featureCollection);

        style.addSource(source);
        style.addImages(icons);
        SymbolLayer symbolLayer = new SymbolLayer(LAYER_ID, SOURCE_ID);
        symbolLayer.setProperties(
                PropertyFactory.iconImage("{" + PROPERTY_ID + "}"),
                PropertyFactory.iconAnchor("bottom"),
                PropertyFactory.iconAllowOverlap(true)
        );
        style.addLayer(symbolLayer);
    }

    public void updatePlaces(List<PlacesModel> places) {
        // A null or empty list returns before clear(), leaving the current places shown.
        if (null == places || places.size() <= 0) {
            return;
        }
        clear();
        for (PlacesModel place : places) {
            // Each place icon is rendered right here from its type image and name; no listener is
            // involved.
            IconGenerator iconFactory = new IconGenerator(context);
            PlaceMarkerByNameMarker myMarker = new PlaceMarkerByNameMarker(context);
            iconFactory.setContentView(myMarker);
            iconFactory.setBackground(null);
            myMarker.setPlaceImage(place.getType());
            myMarker.setPlaceName(place.getName());


            // Two places with the same id share one entry in icons, so both features show the
            // bitmap made last.
            String id = place.getSfPlaceId();
            double lat = place.getLocation().getLa();
            double lon = place.getLocation().getLo();

            Feature feature = Feature.fromGeometry(
                    Point.fromLngLat(lon, lat));
            feature.addStringProperty(PROPERTY_ID, id);
            features.add(feature);

            icons.put(id, iconFactory.makeIcon());

            // The circle's radius comes from place.getRadius(). The returned polygon is kept,
            // so clear() removes it.
            polygons.add(mapboxMap.addPolygon(new PolygonOptions()
                    .addAll((Iterable<LatLng>) MapsUtils.buildCircle(new LatLng(lat, lon), place.getRadius()))
                    .fillColor(ContextCompat.getColor(context, R.color.mapbox_bg_color51))
                    .alpha(0.3f)
                    .strokeColor(ContextCompat.getColor(context, R.color.mapbox_bg_color51))
            ));
        }

        // Icons are registered before the source changes, so the new features find their images by
        // id.
        style.addImages(icons);
        source.setGeoJson(FeatureCollection.fromFeatures(features));

    }

    /**
     * Gives every current feature the same bitmap, overriding the per-place icons; nothing happens
     * when there are no features.
     */
    public void updateIcons(Bitmap avatar) {
        if (features != null && features.size() > 0) {
            for (Feature feature : features) {
                String id = feature.getProperty(PROPERTY_ID).getAsString();
                icons.put(id, avatar);
            }
            style.addImages(icons);
        }
    }

    /**
     * Removes each polygon from the map, empties the local lists and sets the source to an empty
     * collection. The layer and source stay on the style for the next updatePlaces.
     */
    public void clear() {
        for (Polygon polygon : polygons) {
            mapboxMap.removePolygon(polygon);
        }
        polygons.clear();
        features.clear();
        icons.clear();
        if (source != null) {
            source.setGeoJson(FeatureCollection.fromFeatures(new ArrayList<>()));
        }
    }
}
