/*
 * Draws a set of places on a Mapbox map in two parts: a symbol for each place, rendered from a
 * name-and-type marker view into a bitmap, and a translucent green circle polygon for its radius.
 * The constructor needs a loaded style. It adds one GeoJSON source, an initially empty image map
 * and one symbol layer, and every later call reuses them. Each symbol finds its image through a
 * feature property holding the place id, which the layer's icon expression reads, so features and
 * icons must stay keyed by the same ids.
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
import com.zenmebex.map_resource.SafetyPlaceMarkerByNameMarker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SafetyPlaceLayer {
    private static final String LOG_TAG = "MorePlaceSymbolLayer";
    private static final String SOURCE_ID = "more_safety_place_source_id";
    private static final String LAYER_ID = "more_safety_place_layer_id";
    private static final String PROPERTY_ID = "more_safety_place_property-id";
    private Context context;
    private GeoJsonSource source = null;
    private MapboxMap map;
    private Style style;
    /**
     * Kept in step with icons: each feature carries a place id under PROPERTY_ID, and icons holds
     * a bitmap under that same id.
     */
    private List<Feature> features = new ArrayList<>();
    private HashMap<String, Bitmap> icons = new HashMap<>();
    /**
     * Holds the polygon handles returned by the map so the next showPlaces can remove them; clear
     * does not touch them.
     */
    private List<Polygon> polygons = new ArrayList<>();

    public SafetyPlaceLayer(Context context, MapboxMap map, Style style) {
        this.context = context.getApplicationContext();
        this.map = map;
        this.style = style;
        setUpLayers();
    }

    /**
     * Adds the GeoJSON source, the marker images and the symbol layer to the style
     */
    private void setUpLayers() {
        FeatureCollection featureCollection = FeatureCollection.fromFeatures(features);
        source = new GeoJsonSource(SOURCE_ID,featureCollection);
        style.addSource(source);
        style.addImages(icons);

        // The "{...}" token makes each symbol use the image registered under its own PROPERTY_ID
        // value, which is its place id. Allowing overlap keeps nearby places visible together. The
        // bottom anchor puts the marker's lower edge on the point.
        style.addLayer(new SymbolLayer(LAYER_ID, SOURCE_ID)
                .withProperties(PropertyFactory.iconImage("{" + PROPERTY_ID + "}"),
                PropertyFactory.iconAnchor("bottom"),
                PropertyFactory.iconAllowOverlap(true)
       ));

    }

    public void showPlaces(List<PlacesModel> placesModelList) {
        // A null or empty list returns before anything is cleared, so the previous places and
        // circles stay on the map.
        if (placesModelList == null || placesModelList.size() <= 0) {
            return;
        }
        clear();
        for (Polygon polygon : polygons) {
            map.removePolygon(polygon);
        }
        polygons.clear();
        for (PlacesModel place : placesModelList) {
            IconGenerator iconGenerator = new IconGenerator(context);
            SafetyPlaceMarkerByNameMarker markerByNameView = new SafetyPlaceMarkerByNameMarker(context);
            iconGenerator.setContentView(markerByNameView);
            iconGenerator.setBackground(null);
            markerByNameView.setPlaceImage(place.getType());
            markerByNameView.setPlaceName(place.getName());
            String id = place.getSfPlaceId();
            double lat = place.getLocation().getLa();
            double lan = place.getLocation().getLo();
            // Point.fromLngLat takes longitude first, while the LatLng built for the circle below
            // takes latitude first.
            com.mapbox.geojson.Feature feature = com.mapbox.geojson.Feature.fromGeometry(
                    Point.fromLngLat(lan,lat));
            feature.addStringProperty(PROPERTY_ID, id);
            features.add(feature);
            // A duplicate place id overwrites the earlier bitmap, so both features then show the
            // later place's marker.
            icons.put(id, iconGenerator.makeIcon());

            PolygonOptions polygonOptions = new PolygonOptions()
                    .addAll(MapsUtils.buildCircle(new LatLng(lat, lan), place.getRadius()))
                    .fillColor(ContextCompat.getColor(context, R.color.mapbox_plugins_green))
                    .alpha(0.2f)
                    .strokeColor(ContextCompat.getColor(context,R.color.mapbox_plugins_green)
            );
            polygons.add(map.addPolygon(polygonOptions));
        }
        // Images are registered before the source receives the new features, so every refreshed
        // symbol finds its id already in the style.
        style.addImages(icons);
        source.setGeoJson(FeatureCollection.fromFeatures(features));
    }

    /**
     * Overwrites every current feature's image entry with the same bitmap and re-registers the
     * map. Does nothing when no places are shown.
     */
    public void updateIcons(Bitmap bitmap) {
        if (features != null && features.size() > 0) {
            for (Feature feature : features) {
                String id = feature.getProperty(PROPERTY_ID).getAsString();
                icons.put(id, bitmap);
            }
            style.addImages(icons);
        }
    }

    public void clear() {
        features.clear();
        icons.clear();
        if (source != null) {
            // Pushing an empty collection removes the symbols from the map; the circle polygons
            // stay until the next showPlaces.
            source.setGeoJson(FeatureCollection.fromFeatures(new ArrayList<>()));
        }
    }
}
