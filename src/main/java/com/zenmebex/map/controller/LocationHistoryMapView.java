/*
 * Shows a profile's location history as icon markers on a Mapbox map and moves the camera around
 * them. initMap starts a LocationProvider that feeds setCurrentLocation, opens a
 * SupportMapFragment centred on the profile's last-seen point, and asks for the map
 * asynchronously. onMapReady stores the MapboxMap, and only after the style loads does it wire
 * marker and map clicks and tell the listener the map is ready. createMarker records each
 * map-assigned marker id against the caller's index in markerIndices, so clicks and selection work
 * in the caller's indices. Every method that touches mapboxMap needs onMapReady to have run first.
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
import com.zenmebex.base_model.database.SFObjectProfile;
import com.zenmebex.base_model.map.map.LocationHistoryMap;
import com.zenmebex.map.LocationProvider;
import com.zenmebex.map.MapBoundsUtil;
import com.zenmebex.map.MapsUtils;
import com.zenmebex.map.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationHistoryMapView extends LocationHistoryMap implements MapboxMap.OnMarkerClickListener, OnMapReadyCallback {

    private MapboxMap mapboxMap;
    private List<Marker> markers = new ArrayList<>();
    /**
     * Maps marker id to the index the caller passed to createMarker. clearMarkers empties it
     * together with markers, so the two stay in step.
     */
    private Map<Long, Integer> markerIndices = new HashMap<>();
    /**
     * The marker last matched by refreshSingleMarker. The map click listener turns it grey again.
     */
    private Marker selectedMarker;

    public LocationHistoryMapView(AppCompatActivity activity, SFObjectProfile profile, int layout) {
        super(activity,profile,layout);
    }

    @Override
    protected void initMap(int layout) {
        // Initialize location provider
        LocationProvider locationProvider = new LocationProvider(activity);
        locationProvider.setLocationListener(location -> LocationHistoryMapView.this.onLocationUpdate(location));
        locationProvider.start();

        LatLng latLng;
        // Both coordinates must be non-zero to be used. If either is exactly 0, for example lat
        // 51.5 with lon 0, the camera starts at 0,0 instead.
        if (objectProfile.getLastSeenLat() != 0 && objectProfile.getLastSeenLon() != 0) {
            latLng = new LatLng(objectProfile.getLastSeenLat(), objectProfile.getLastSeenLon());
        } else {
            latLng = new LatLng(0, 0);
        }

        FragmentManager fm = activity.getSupportFragmentManager();
        // The start camera is baked into the fragment's options, so the map opens at zoom 15 on
        // this point before any later camera call.
        CameraPosition position = new CameraPosition.Builder().target(latLng).zoom(15d).build();
        SupportMapFragment mapFragment = SupportMapFragment
                .newInstance(MapboxMapOptions.createFromAttributes(activity, null).camera(position));

        // We create a fragment from the MapboxMapOptions, you can also do this in xml
        fm.beginTransaction().replace(layout, mapFragment).commit();
        // This returns before the map exists. mapboxMap stays null until onMapReady is called.
        mapFragment.getMapAsync(this);

    }

    private void onLocationUpdate(Location location) {
        setCurrentLocation(location);
    }

    @Override
    public void animateCameraCurrent() {
        // Nothing happens until the provider has delivered a fix. Otherwise the camera flies to
        // that fix at zoom 17, closer than the starting 15.
        if (getCurrentLocation()!=null){
            mapboxMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(getCurrentLocation().getLatitude(), getCurrentLocation().getLongitude()), 17));
        }
    }

    @Override
    public void createMarker(int memberPortrait,double lat, double lon, int index) {
        // Needs mapboxMap, which is set only in onMapReady.
        Marker locationMarker = mapboxMap.addMarker(new MarkerOptions()
                .icon(createMarkerIcon(memberPortrait))
                .position(new LatLng(lat, lon)));
        // The caller's index is kept against the map-assigned marker id.
        markerIndices.put(locationMarker.getId(), index);
        markers.add(locationMarker);
    }

    @Override
    public void showMarksInMap() {
        // With no markers there are no bounds to fit, so the camera is left where it is.
        if (markers == null || markers.size() == 0) {
            return;
        }

        List<LatLng> locationList = new ArrayList<>();

        for (Marker marker : markers) {
            locationList.add(marker.getPosition());
        }

        // The same padding of 200 is passed to MapBoundsUtil and to newLatLngBounds.
        // showMarksInMapWithAnimate differs only in using 400.
        LatLngBounds bounds = MapBoundsUtil.getBounds(locationList, 200);
        mapboxMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 200));
    }
    @Override
    public void showMarksInMapWithAnimate(){
        if (markers == null || markers.size() == 0) {
            return;
        }

        List<LatLng> locationList = new ArrayList<>();

        for (Marker marker : markers) {
            locationList.add(marker.getPosition());
        }

        LatLngBounds bounds = MapBoundsUtil.getBounds(locationList, 400);
        mapboxMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 400));
    }

    @Override
    public void refreshSingleMarker(int selectedMarks,double lat, double lon) {
        if (markers != null) {
            for (Marker marker : markers) {
                // indexOf turns each marker back into the caller's index, so selectedMarks is
                // compared with indices, not marker ids. Every marker that does not match is set
                // grey, so only markers sharing that index stay blue.
                if (selectedMarks == indexOf(marker)) {
                    selectedMarker = marker;
                    marker.setIcon(createMarkerIcon(R.drawable.map_ic_blue_marker_big));
                } else {
                    marker.setIcon(createMarkerIcon(R.drawable.map_ic_locator_grey_big));
                }
            }
        }
        // The camera moves to the given point at zoom 15 even when no marker matched.
        mapboxMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), 15));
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

    private Icon createMarkerIcon(int markerResId) {
        // Builds a new Icon from the resource on each call.
        IconFactory iconFactory = IconFactory.getInstance(activity);
        Icon locatorBlueIcon = iconFactory.fromResource(markerResId);
        return locatorBlueIcon;
    }

    @Override
    public void onMapReady(@NonNull MapboxMap mapboxMap) {
        this.mapboxMap = mapboxMap;
        // The listeners are attached inside the style callback, so clicks and listener.onMapReady
        // only start once the style has loaded.
        mapboxMap.setStyle("mapbox://styles/mapbox/streets-v11", style -> {
            mapboxMap.setOnMarkerClickListener(LocationHistoryMapView.this);

            mapboxMap.getUiSettings().setRotateGesturesEnabled(false);
            if (listener != null) {
                listener.onMapReady();
            }
            mapboxMap.addOnMapClickListener(point -> {
                // A map tap reports onMapClick and greys the selected marker only when a marker
                // has been selected and a listener is set. Returning false leaves the click
                // unconsumed.
                if (selectedMarker != null && listener != null) {
                    listener.onMapClick();
                    selectedMarker.setIcon(createMarkerIcon(R.drawable.map_ic_locator_grey_big));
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
        // Returning false leaves the click unconsumed, so Mapbox still handles the marker after
        // the listener gets the caller's index.
        return false;
    }

}
