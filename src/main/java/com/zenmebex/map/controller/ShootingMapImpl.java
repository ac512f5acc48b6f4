package com.zenmebex.map.controller;

import android.location.Location;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.MapboxMapOptions;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.maps.SupportMapFragment;
import com.zenmebex.base_model.map.map.ShootingMap;
import com.zenmebex.base_model.model.ShootingModel;
import com.zenmebex.map.LocationProvider;
import com.zenmebex.map.MapConfig;
import com.zenmebex.map.MapsUtils;
import com.zenmebex.map.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen map of shooting incidents, one marker each; the marker at a list position is that
 * incident. The selected one is drawn with the big blue marker. The phone's location comes from a
 * LocationProvider while the screen exists.
 */
public class ShootingMapImpl extends ShootingMap implements OnMapReadyCallback,
        MapboxMap.OnMarkerClickListener, MapboxMap.OnMapClickListener {
    private MapboxMap mapboxMap;
    /**
     * Set by initCluster; drawn once the style has loaded.
     */
    private List<ShootingModel> shootings = new ArrayList<>();
    /**
     * markers.get(i) is the marker of shootings.get(i).
     */
    private List<Marker> markers = new ArrayList<>();
    private int selectedIndex = -1;

    public ShootingMapImpl(AppCompatActivity activity, int containerId) {
        super(activity, containerId);
    }

    @Override
    protected void initMap(int containerId) {
        setCurrentLocation(MapConfig.getInstance().getLocation());
        Location location = getCurrentLocation();
        CameraPosition position = new CameraPosition.Builder()
                .target(location == null ? new LatLng(0, 0) : new LatLng(location.getLatitude(), location.getLongitude()))
                .zoom(location == null ? 1 : 12)
                .build();
        SupportMapFragment mapFragment = SupportMapFragment.newInstance(MapboxMapOptions
                .createFromAttributes(activity, null)
                .rotateGesturesEnabled(false).camera(position));
        activity.getSupportFragmentManager().beginTransaction().replace(containerId, mapFragment).commit();
        mapFragment.getMapAsync(this);

        LocationProvider.startWhileAlive(activity, this::setCurrentLocation);
    }

    @Override
    public void onMapReady(@NonNull MapboxMap mapboxMap) {
        this.mapboxMap = mapboxMap;
        mapboxMap.setStyle("mapbox://styles/mapbox/streets-v11", this::onStyleLoaded);
    }

    private void onStyleLoaded(Style style) {
        mapboxMap.getUiSettings().setRotateGesturesEnabled(false);
        mapboxMap.setOnMarkerClickListener(this);
        mapboxMap.addOnMapClickListener(this);
        MapsUtils.applyLabelLanguage(style);
        // A list that arrived before the map is drawn now, centred on its selected incident.
        drawMarkers();
        if (selectedIndex >= 0 && selectedIndex < shootings.size()) {
            ShootingModel model = shootings.get(selectedIndex);
            mapboxMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(model.getLatitude(), model.getLongtitude()), 14));
        }
        if (listener != null) {
            listener.onMapReady();
        }
    }

    @Override
    public void initCluster(List<ShootingModel> shootingModels) {
        shootings = new ArrayList<>(shootingModels);
        selectedIndex = -1;
        drawMarkers();
    }

    @Override
    public void refreshSingleMarkerWithoutZoom(int index) {
        selectedIndex = index;
        refreshIcons();
    }

    @Override
    public void refreshSingleMarkerWithZoom(int index, double latitude, double longitude) {
        selectedIndex = index;
        refreshIcons();
        if (mapboxMap != null) {
            mapboxMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 14));
        }
    }

    @Override
    public void animateCameraCurrent() {
        Location location = getCurrentLocation();
        if (mapboxMap == null || location == null) {
            return;
        }
        mapboxMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 12));
    }

    @Override
    public void clearMap() {
        removeMarkers();
        shootings = new ArrayList<>();
        selectedIndex = -1;
    }

    private void drawMarkers() {
        if (mapboxMap == null || mapboxMap.getStyle() == null) {
            return;
        }
        removeMarkers();
        for (int i = 0; i < shootings.size(); i++) {
            ShootingModel model = shootings.get(i);
            markers.add(mapboxMap.addMarker(new MarkerOptions()
                    .icon(createIcon(i == selectedIndex))
                    .position(new LatLng(model.getLatitude(), model.getLongtitude()))));
        }
    }

    private void removeMarkers() {
        for (Marker marker : markers) {
            mapboxMap.removeMarker(marker);
        }
        markers.clear();
    }

    private void refreshIcons() {
        for (int i = 0; i < markers.size(); i++) {
            markers.get(i).setIcon(createIcon(i == selectedIndex));
        }
    }

    private Icon createIcon(boolean selected) {
        return IconFactory.getInstance(activity)
                .fromResource(selected ? R.drawable.map_ic_blue_marker_big : R.drawable.map_ic_locator_red);
    }

    @Override
    public boolean onMarkerClick(@NonNull Marker marker) {
        int index = markers.indexOf(marker);
        if (index < 0) {
            return false;
        }
        if (listener != null) {
            listener.onMarkerClick(marker.getPosition().getLatitude(), marker.getPosition().getLongitude(), index);
        }
        return true;
    }

    @Override
    public boolean onMapClick(@NonNull LatLng point) {
        if (listener != null) {
            listener.onMapClick();
        }
        // Returning false leaves the click for any other map click listeners.
        return false;
    }
}
