package com.zenmebex.map.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.zenmebex.base_model.map.map.BaseMap;
import com.zenmebex.base_model.map.map.ShootingViewMap;
import com.zenmebex.base_model.model.ShootingModel;
import com.zenmebex.map.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shooting incidents drawn as a symbol layer on a map owned by another screen (the MapboxMap of
 * the BaseMap). The host forwards its map clicks to onMapClick, which decides whether an incident
 * icon was hit. Nothing is drawn while the host's map or style is not ready.
 */
public class ShootingViewMapImpl extends ShootingViewMap {
    private static final String SOURCE_ID = "shooting_view_source_id";
    private static final String LAYER_ID = "shooting_view_layer_id";
    private static final String PROPERTY_ICON = "shooting_view_icon";
    private static final String IMAGE_NORMAL = "shooting_view_normal";
    private static final String IMAGE_SELECTED = "shooting_view_selected";

    private final Bitmap normalIcon;
    private final Bitmap selectedIcon;
    private List<ShootingModel> shootings = new ArrayList<>();
    private int selectedIndex = -1;

    public ShootingViewMapImpl(Context context, BaseMap baseMap) {
        super(context, baseMap);
        normalIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.map_ic_locator_red);
        selectedIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.map_ic_blue_marker_big);
    }

    private MapboxMap getMapboxMap() {
        return (MapboxMap) baseMap.getMap();
    }

    @Override
    public void initCluster(List<ShootingModel> shootingModels) {
        shootings = new ArrayList<>(shootingModels);
        selectedIndex = -1;
        refreshLayer();
    }

    @Override
    public void refreshSingleMarkerWithoutZoom(int index) {
        selectedIndex = index;
        refreshLayer();
    }

    @Override
    public void refreshSingleMarkerWithZoom(int index, double latitude, double longitude) {
        selectedIndex = index;
        refreshLayer();
        MapboxMap mapboxMap = getMapboxMap();
        if (mapboxMap != null) {
            mapboxMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 14));
        }
    }

    @Override
    public void onMapClick(double latitude, double longitude) {
        MapboxMap mapboxMap = getMapboxMap();
        if (mapboxMap == null) {
            return;
        }
        PointF tap = mapboxMap.getProjection().toScreenLocation(new LatLng(latitude, longitude));
        // The last drawn icon is on top, so the search runs backwards.
        for (int i = shootings.size() - 1; i >= 0; i--) {
            ShootingModel model = shootings.get(i);
            Bitmap icon = i == selectedIndex ? selectedIcon : normalIcon;
            PointF anchor = mapboxMap.getProjection().toScreenLocation(new LatLng(model.getLatitude(), model.getLongtitude()));
            // Icons hang above their position, centred on it.
            if (Math.abs(tap.x - anchor.x) <= icon.getWidth() / 2f
                    && tap.y <= anchor.y && tap.y >= anchor.y - icon.getHeight()) {
                if (listener != null) {
                    listener.onMarkerClick(model.getLatitude(), model.getLongtitude(), i);
                }
                return;
            }
        }
        if (listener != null) {
            listener.onMapClick();
        }
    }

    /**
     * Puts the incidents into the layer's source, adding the images, source and layer to the
     * host's style the first time.
     */
    private void refreshLayer() {
        MapboxMap mapboxMap = getMapboxMap();
        if (mapboxMap == null || mapboxMap.getStyle() == null) {
            return;
        }
        Style style = mapboxMap.getStyle();
        GeoJsonSource source = (GeoJsonSource) style.getSource(SOURCE_ID);
        if (source == null) {
            style.addImage(IMAGE_NORMAL, normalIcon);
            style.addImage(IMAGE_SELECTED, selectedIcon);
            source = new GeoJsonSource(SOURCE_ID, FeatureCollection.fromFeatures(new ArrayList<>()));
            style.addSource(source);
            style.addLayer(new SymbolLayer(LAYER_ID, SOURCE_ID).withProperties(
                    PropertyFactory.iconImage("{" + PROPERTY_ICON + "}"),
                    PropertyFactory.iconAnchor("bottom"),
                    PropertyFactory.iconAllowOverlap(true)));
        }
        List<Feature> features = new ArrayList<>();
        for (int i = 0; i < shootings.size(); i++) {
            ShootingModel model = shootings.get(i);
            // Point.fromLngLat takes longitude first.
            Feature feature = Feature.fromGeometry(Point.fromLngLat(model.getLongtitude(), model.getLatitude()));
            feature.addStringProperty(PROPERTY_ICON, i == selectedIndex ? IMAGE_SELECTED : IMAGE_NORMAL);
            features.add(feature);
        }
        source.setGeoJson(FeatureCollection.fromFeatures(features));
    }
}
