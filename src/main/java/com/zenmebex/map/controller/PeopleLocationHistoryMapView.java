/*
 * Plots another person's location history as identical locator markers on a Mapbox map and moves
 * the camera to fit them or focus one. initMap starts a LocationProvider that only stores fixes in
 * currentLocation, then opens a SupportMapFragment at zoom 15 and asks for the map asynchronously.
 * Once the style has loaded, marker clicks report the caller's index, which addMark records in
 * markerIndices. Map clicks reach the listener once refreshSingleMarker has selected a marker. The
 * marker methods need onMapReady to have set mapboxMap.
 */
package com.zenmebex.map.controller;

import android.location.Location;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.MapboxMapOptions;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.SupportMapFragment;
import com.zenmebex.base_model.map.map.PeopleLocationHistoryMap;
import com.zenmebex.map.LocationProvider;
import com.zenmebex.map.MapBoundsUtil;
import com.zenmebex.map.MapsUtils;
import com.zenmebex.map.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PeopleLocationHistoryMapView extends PeopleLocationHistoryMap implements MapboxMap.OnMarkerClickListener, OnMapReadyCallback {
    private MapboxMap mapboxMap;
    /**
     * Written only by the provider callback and read only in initMap.
     */
    private Location currentLocation;
    private List<Marker> markers = new ArrayList<>();
    private Map<Long, Integer> markerIndices = new HashMap<>();
    private Marker selectedMarker;

    public PeopleLocationHistoryMapView(AppCompatActivity activity, int layout) {
        super(activity, layout);
    }

    @Override
    protected void initMap(int layout) {
        // Initialize location provider
        LocationProvider locationProvider = new LocationProvider(activity);
        locationProvider.setLocationListener(location -> onLocationUpdate(location));
        locationProvider.start();

        LatLng latLng;
        // The provider was started just above, so a fix is used only if the listener has already
        // set currentLocation by this point. Otherwise the camera starts at 0,0.
        if (currentLocation != null) {
            latLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
        } else {
            latLng = new LatLng(0, 0);
        }

        FragmentManager fm = activity.getSupportFragmentManager();
        CameraPosition position = new CameraPosition.Builder().target(latLng).zoom(15d).build();
        SupportMapFragment mapFragment = SupportMapFragment.newInstance(MapboxMapOptions.createFromAttributes(activity, null).camera(position));

        // We create a fragment from the MapboxMapOptions, you can also do this in xml
        fm.beginTransaction().replace(layout, mapFragment).commit();
        mapFragment.getMapAsync(this);
    }

    private void onLocationUpdate(Location location) {
        this.currentLocation = location;
    }

    @Override
    public void showMarksInMapWithAnimate() {
        if (markers == null || markers.size() == 0) {
            return;
        }

        List<LatLng> locationList = new ArrayList<>();

        for (Marker marker : markers) {
            locationList.add(marker.getPosition());
        }

        LatLngBounds bounds = MapBoundsUtil.getBounds(locationList, 400);
        // Uses 400 padding for both the bounds and the camera update, where showMarksInMap uses
        // 200.
        mapboxMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 400));
    }

    @Override
    public void addMark(double lat, double lon, int index) {
        LatLng latLng = new LatLng(lat, lon);
        // Every history point gets the same locator icon. Only the stored index tells them apart.
        Marker locationMarker = addMarkerIcon(R.drawable.map_ic_locator, latLng);
        // The caller's index is kept against the map-assigned marker id.
        markerIndices.put(locationMarker.getId(), index);
        markers.add(locationMarker);
    }

    @Override
    public void clearMarkers() {
        for (Marker marker : markers) {
            mapboxMap.removeMarker(marker);
        }
        markers.clear();
        markerIndices.clear();
    }

    private int indexOf(Marker marker) {
        Integer index = markerIndices.get(marker.getId());
        // An id with no entry falls back to the marker id narrowed to int. For example, an
        // unmapped id 7 yields 7.
        return index != null ? index : (int) marker.getId();
    }

    @Override
    public void showMarksInMap() {
        if (markers == null || markers.size() == 0) {
            return;
        }

        List<LatLng> locationList = new ArrayList<>();

        for (Marker marker : markers) {
            locationList.add(marker.getPosition());
        }

        // Padding of 200 is used for both the computed bounds and the camera update.
        LatLngBounds bounds = MapBoundsUtil.getBounds(locationList, 200);
        mapboxMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 200));
    }

    @Override
    public void refreshSingleMarker(int selectedMarks, double lat, double lon) {
        if (markers != null) {
            for (Marker marker : markers) {
                // This only records the matching marker. No icons change in this class.
                if (selectedMarks == indexOf(marker)) {
                    selectedMarker = marker;
                }
            }
        }
        // The camera moves to the given point at zoom 15 whether or not a marker matched.
        mapboxMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), 15));

    }

    private Marker addMarkerIcon(int markerResId, LatLng latLng) {
        // Builds a new Icon from the resource for each marker added.
        IconFactory iconFactory = IconFactory.getInstance(activity);
        Icon markerIcon = iconFactory.fromResource(markerResId);
        Marker locationMarker = mapboxMap.addMarker(new MarkerOptions()
                .icon(markerIcon)
                .position(latLng));
        return locationMarker;
    }

    @Override
    public void onMapReady(@NonNull MapboxMap mapboxMap) {
        this.mapboxMap = mapboxMap;
        // Click listeners and listener.onMapReady wait for the style to load.
        mapboxMap.setStyle("mapbox://styles/mapbox/streets-v11", style -> {
            mapboxMap.setOnMarkerClickListener(PeopleLocationHistoryMapView.this);
            mapboxMap.getUiSettings().setRotateGesturesEnabled(false);
            if (listener != null) {
                listener.onMapReady();
            }
            mapboxMap.addOnMapClickListener(point -> {
                // selectedMarker is only ever set, never cleared, in this class. After the first
                // selection, every map tap is reported.
                if (selectedMarker != null && listener != null) {
                    listener.OnMapClick();
                }
                return false;
            });

            MapsUtils.applyLabelLanguage(style);
        });
    }

    @Override
    public boolean onMarkerClick(@NonNull Marker marker) {
        if (listener != null) {
            listener.onMarkerClick(marker.getPosition().getLatitude(), marker.getPosition().getLongitude(), indexOf(marker));
        }
        // Returning false leaves the click unconsumed after the listener gets the caller's index.
        return false;
    }

}
