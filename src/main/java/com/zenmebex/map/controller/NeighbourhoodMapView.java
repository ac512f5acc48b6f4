/*
 * Shows a neighbourhood Mapbox map with overlays for safety places, own places and people. initMap
 * opens a SupportMapFragment at the centre and zoom held in latLng. onMapReady stores the
 * MapboxMap and loads the style, and onStyleLoaded then notifies the listener, registers this
 * class for map clicks, and builds the three overlays before turning on the device location
 * component when permission allows. An overlay is skipped when its list is null or empty. Only the
 * people overlay is kept in a field, so fastUpdateLocation can later move a single person.
 */
package com.zenmebex.map.controller;

import android.Manifest;
import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.mapbox.android.core.permissions.PermissionsManager;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.location.LocationComponentActivationOptions;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.MapboxMapOptions;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.maps.SupportMapFragment;
import com.zenmebex.base_model.bean.SFLocationBean;
import com.zenmebex.base_model.map.map.NeighbourhoodMap;
import com.zenmebex.base_model.model.PeopleModel;
import com.zenmebex.base_model.model.PlacesModel;
import com.zenmebex.base_model.util.LocalLatLng;
import com.zenmebex.map.MapsUtils;
import com.zenmebex.map.layer.MorePeopleOverlay;
import com.zenmebex.map.layer.MorePlaceOverlay;
import com.zenmebex.map.layer.SafetyPlaceLayer;

import java.util.List;

public class NeighbourhoodMapView extends NeighbourhoodMap implements MapboxMap.OnMapClickListener, OnMapReadyCallback {
    private MapboxMap mapboxMap;
    /**
     * Set in onStyleLoaded. The overlays and the location component are built from it, so they can
     * only be created after the style has loaded.
     */
    private Style style;

    /**
     * Null until addPeopleLayer creates it. It stays null when there are no people, and then
     * fastUpdateLocation does nothing.
     */
    private MorePeopleOverlay peopleLayer;

    public MapboxMap getMapboxMap() {
        return mapboxMap;
    }

    @Override
    public Object getMap() {
        // Returns null until onMapReady has run.
        return getMapboxMap();
    }

    public NeighbourhoodMapView(AppCompatActivity activity, LocalLatLng localLatLng, int layout, List < PlacesModel > selfPlacesList, List < PeopleModel > peopleList, List < PlacesModel > safetyPlacesList) {
        super(activity, localLatLng, layout, selfPlacesList, peopleList, safetyPlacesList);
    }

    @Override
    protected void initMap(int layout) {
        FragmentManager fm = activity.getSupportFragmentManager();
        // Centre and zoom both come from latLng, the same values moveCamera returns to.
        CameraPosition position = new CameraPosition.Builder().target(new LatLng(latLng.getLatitude(), latLng.getLongitude())).zoom(latLng.getZoom()).build();
        SupportMapFragment mapFragment = SupportMapFragment.newInstance(MapboxMapOptions.createFromAttributes(activity, null).camera(position));
        fm.beginTransaction().replace(layout, mapFragment).commit();
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(@NonNull MapboxMap mapboxMap) {
        this.mapboxMap = mapboxMap;
        mapboxMap.setStyle("mapbox://styles/mapbox/streets-v11", NeighbourhoodMapView.this::onStyleLoaded);
    }

    @Override
    public void moveCamera() {
        // Returns to the stored centre and zoom, dropping any pan or zoom the user made. Needs
        // onMapReady first.
        mapboxMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latLng.getLatitude(), latLng.getLongitude()), latLng.getZoom()));
    }

    @Override
    public void fastUpdateLocation(PeopleModel peopleModel, SFLocationBean sfLocationBean) {
        if (peopleLayer != null) {
            peopleLayer.updatePerson(peopleModel, sfLocationBean);
            // Keeps the current zoom and only moves the centre to the person's new fix.
            mapboxMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(sfLocationBean.getLa(), sfLocationBean.getLo()), mapboxMap.getCameraPosition().zoom));
        }
    }

    private void onStyleLoaded(Style style) {
        this.style = style;
        // The listener hears that the map is ready before the overlays below are added.
        if (listener != null) {
            listener.onMapReady();
        }
        mapboxMap.addOnMapClickListener(this);
        mapboxMap.getUiSettings().setRotateGesturesEnabled(false);
        addSafetyPlacesLayer();
        addSelfPlacesLayer();
        addPeopleLayer();

        int fine = ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
        int coarse = ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Either permission is enough here. enableLocationComponent checks again through
        // PermissionsManager before it activates anything.
        if (fine == 0 || coarse == 0) {
            enableLocationComponent();
        }
        MapsUtils.applyLabelLanguage(style);
    }

    private void addSafetyPlacesLayer() {
        if (safetyPlaces == null || safetyPlaces.size() == 0) return;
        SafetyPlaceLayer safetyPlaceLayer = new SafetyPlaceLayer(activity, mapboxMap, style);
        safetyPlaceLayer.showPlaces(safetyPlaces);
    }

    /**
     * Activation needs the loaded style, so this is called only from onStyleLoaded. The camera and
     * render modes are passed as plain ints.
     */
    @SuppressLint("MissingPermission")
    private void enableLocationComponent() {
        // Check if permissions are enabled
        if (PermissionsManager.areLocationPermissionsGranted(activity)) {
            // Get an instance of the component
            LocationComponent locationComponent = mapboxMap.getLocationComponent();
            // Activate with options
            locationComponent.activateLocationComponent(LocationComponentActivationOptions.builder(activity, style).build());
            // Enable to make component visible
            locationComponent.setLocationComponentEnabled(true);
            // Set the component's camera mode
            locationComponent.setCameraMode(8);
            // Set the component's render mode
            locationComponent.setRenderMode(4);
        }
    }


    private void addPeopleLayer() {
        if (peopleModels == null || peopleModels.size() == 0) return;
        //Person Marker
        peopleLayer = new MorePeopleOverlay(activity, mapboxMap, style);
        peopleLayer.updatePeople(peopleModels);
    }

    @Override
    public boolean onMapClick(@NonNull LatLng point) {
        if (listener != null) {
            listener.onClick(point.getLatitude(), point.getLongitude());
        }
        // Returning false leaves the click unconsumed for other map click listeners.
        return false;
    }

    private void addSelfPlacesLayer() {
        if (selfPlaces == null || selfPlaces.size() == 0) {
            return;
        }
        // This overlay is not kept in a field, so these places cannot be updated later through
        // this class.
        MorePlaceOverlay placesLayer = new MorePlaceOverlay(activity, mapboxMap, style);
        placesLayer.updatePlaces(selfPlaces);
    }
}
