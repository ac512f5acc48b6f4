package com.zenmebex.map.controller;

import android.location.Location;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.annotations.Polygon;
import com.mapbox.mapboxsdk.annotations.PolygonOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.MapboxMapOptions;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.maps.SupportMapFragment;
import com.zenmebex.base_model.map.map.SosMap;
import com.zenmebex.map.LocationProvider;
import com.zenmebex.map.MapConfig;
import com.zenmebex.map.MapsUtils;
import com.zenmebex.map.R;

/**
 * Map of the SOS screen: follows the phone's location with a red marker and an accuracy circle,
 * and keeps the latest fix for the SOS request.
 */
public class SosMapController extends SosMap implements OnMapReadyCallback {
    private MapboxMap mapboxMap;
    private Marker locationMarker;
    private Polygon accuracyCircle;

    public SosMapController(AppCompatActivity activity, int containerId) {
        super(activity, containerId);
    }

    @Override
    protected void initMap(int containerId) {
        // Until the first fix, the last one known, so an SOS sent at once still has a position.
        setCurrentLocation(MapConfig.getInstance().getLocation());
        Location location = getCurrentLocation();
        CameraPosition position = new CameraPosition.Builder()
                .target(location == null ? new LatLng(0, 0) : new LatLng(location.getLatitude(), location.getLongitude()))
                .zoom(location == null ? 1 : 15)
                .build();
        SupportMapFragment mapFragment = SupportMapFragment.newInstance(MapboxMapOptions
                .createFromAttributes(activity, null)
                .rotateGesturesEnabled(false).camera(position));
        activity.getSupportFragmentManager().beginTransaction().replace(containerId, mapFragment).commit();
        mapFragment.getMapAsync(this);

        LocationProvider.startWhileAlive(activity, this::onLocation);
    }

    @Override
    public void onMapReady(@NonNull MapboxMap mapboxMap) {
        this.mapboxMap = mapboxMap;
        mapboxMap.setStyle("mapbox://styles/mapbox/streets-v11", this::onStyleLoaded);
    }

    private void onStyleLoaded(Style style) {
        MapsUtils.applyLabelLanguage(style);
        showLocation();
    }

    private void onLocation(Location location) {
        setCurrentLocation(location);
        showLocation();
    }

    /**
     * Redraws the marker and circle at the current location and centres the map on it; waits for
     * the map and a location.
     */
    private void showLocation() {
        Location location = getCurrentLocation();
        if (mapboxMap == null || mapboxMap.getStyle() == null || location == null) {
            return;
        }
        if (locationMarker != null) {
            locationMarker.remove();
        }
        if (accuracyCircle != null) {
            accuracyCircle.remove();
        }
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        locationMarker = mapboxMap.addMarker(new MarkerOptions()
                .icon(IconFactory.getInstance(activity).fromResource(R.drawable.map_ic_locator_red))
                .position(latLng));
        int red = ContextCompat.getColor(activity, R.color.mapbox_shoot_red2);
        accuracyCircle = mapboxMap.addPolygon(new PolygonOptions()
                .addAll(MapsUtils.buildCircle(latLng, location.getAccuracy()))
                .fillColor(red)
                .alpha(0.3f)
                .strokeColor(red));
        mapboxMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
    }
}
