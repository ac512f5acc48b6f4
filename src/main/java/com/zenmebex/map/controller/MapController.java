package com.zenmebex.map.controller;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.location.Location;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.location.LocationComponentActivationOptions;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.MapboxMapOptions;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.maps.SupportMapFragment;
import com.zenmebex.map.MapConfig;
import com.zenmebex.map.MapsUtils;

/**
 * The main screen's background map. Creating it is all there is to it: the map fragment goes into
 * the container, opens on the last known location and, with location permission, follows the
 * user.
 */
public class MapController implements OnMapReadyCallback {
    private final AppCompatActivity activity;
    private MapboxMap mapboxMap;

    public MapController(AppCompatActivity activity, int containerId) {
        this.activity = activity;
        Location location = MapConfig.getInstance().getLocation();
        // Without a known location the map opens on the whole world.
        CameraPosition position = location == null
                ? new CameraPosition.Builder().target(new LatLng(0, 0)).zoom(1).build()
                : new CameraPosition.Builder().target(new LatLng(location.getLatitude(), location.getLongitude())).zoom(15).build();
        SupportMapFragment mapFragment = SupportMapFragment.newInstance(MapboxMapOptions
                .createFromAttributes(activity, null)
                .rotateGesturesEnabled(false).camera(position));
        activity.getSupportFragmentManager().beginTransaction().replace(containerId, mapFragment).commit();
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(@NonNull MapboxMap mapboxMap) {
        this.mapboxMap = mapboxMap;
        mapboxMap.setStyle("mapbox://styles/mapbox/streets-v11", this::onStyleLoaded);
    }

    private void onStyleLoaded(Style style) {
        enableLocationComponent(style);
        MapsUtils.applyLabelLanguage(style);
    }

    @SuppressLint("MissingPermission")
    private void enableLocationComponent(Style style) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationComponent locationComponent = mapboxMap.getLocationComponent();
        locationComponent.activateLocationComponent(LocationComponentActivationOptions.builder(activity, style).build());
        locationComponent.setLocationComponentEnabled(true);
        // 24 is the tracking camera mode, so the camera follows the user; 4 is the compass
        // render mode.
        locationComponent.setCameraMode(24);
        locationComponent.setRenderMode(4);
    }
}
