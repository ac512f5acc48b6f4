/*
 * Hosts a map fragment inside a caller's fragment and draws on it: a target marker, a filled
 * circle and a driving route. It reports location fixes and map clicks to the callback inherited
 * from ThingsMap. init must run first, because it creates the map fragment that getMapAsync asks
 * for the map. The map-ready and style-loaded callbacks then set mapboxMap and locationEngine;
 * until they run, most drawing methods and the location start and stop calls return without
 * effect. mCurrLocation is written by the one-off last-location lookup and by continuous updates,
 * and is read by zoomMap and getCurrLocation. mapRoute is asynchronous: the directions reply draws
 * the line and the endpoint markers.
 */
package com.zenmebex.map.controller;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.mapbox.android.core.location.LocationEngine;
import com.mapbox.android.core.location.LocationEngineCallback;
import com.mapbox.android.core.location.LocationEngineProvider;
import com.mapbox.android.core.location.LocationEngineRequest;
import com.mapbox.android.core.location.LocationEngineResult;
import com.mapbox.api.directions.v5.DirectionsCriteria;
import com.mapbox.api.directions.v5.MapboxDirections;
import com.mapbox.api.directions.v5.models.DirectionsResponse;
import com.mapbox.api.directions.v5.models.DirectionsRoute;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.Point;
import com.mapbox.geojson.Polygon;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.PolylineOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.MapboxMapOptions;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.maps.SupportMapFragment;
import com.mapbox.mapboxsdk.style.layers.FillLayer;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_model.map.map.ThingsMap;
import com.zenmebex.base_model.util.LocalLatLng;
import com.zenmebex.map.MapBoundsUtil;
import com.zenmebex.map.MapConfig;
import com.zenmebex.map.MapsUtils;
import com.zenmebex.map.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// ThingsMap implementation backed by the Mapbox SDK
public class MapboxThingsMap extends ThingsMap implements LocationEngineCallback<LocationEngineResult>, OnMapReadyCallback {
    private static final String TAG = "ThingsMapImpl";
    private SupportMapFragment mapView;
    private MapboxMap mapboxMap;
    /**
     * The single marker shown by displayTargetMarker. Each call removes the previous one before
     * adding another, and zoomMap uses its position as one corner of the bounds.
     */
    private Marker targetMarker;
    /**
     * Null until onMapReady, so startLocationUpdates and stopLocationUpdates do nothing before the
     * map is ready.
     */
    private LocationEngine locationEngine;
    /**
     * Built in getMapAsync and used by startLocationUpdates when it requests continuous fixes.
     */
    private LocationEngineRequest locationRequest;
    private int annotationIdBase = 10 * 1000;

    @Override
    public Object getMap() {
        return getMapboxMap();
    }

    @Override
    public void init(int containerId, Fragment fragment, boolean isSelf, double intentLatitude, double intentLongitude) {
        super.init(containerId, fragment, isSelf, intentLatitude, intentLongitude);
        FragmentTransaction transaction = fragment.getChildFragmentManager().beginTransaction();
        CameraPosition position = new CameraPosition.Builder()
                .target(new LatLng(intentLatitude, intentLongitude)) //位置坐标
                .zoom(15) //缩放比例
                .build();
        MapboxMapOptions options = MapboxMapOptions.createFromAttributes(mContext, null).camera(position);
        mapView = SupportMapFragment.newInstance(options);
        transaction.replace(containerId, mapView);
        // commit() schedules the transaction rather than running it at once, but mapView is
        // already assigned, so getMapAsync can follow init directly.
        transaction.commit();
    }

    @Override
    public void getMapAsync() {
        mapView.getMapAsync(this);
        locationRequest = new LocationEngineRequest.Builder(1 * 1000L).setPriority(0).setMaxWaitTime(5 * 1000L).build();
    }

    @Override
    public void startLocationUpdates() {
        if (locationEngine == null) {
            return;
        }
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            locationEngine.requestLocationUpdates(locationRequest, this, mContext.getMainLooper());
        }
    }

    @Override
    public void stopLocationUpdates() {
        if (locationEngine == null) {
            return;
        }
        locationEngine.removeLocationUpdates(this);
    }

    @Override
    public void displayTargetCircle(Location location) {
        if (mapboxMap == null) {
            return;
        }
        if(mapboxMap.getStyle()==null){
            return;
        }
        // The earlier layer and source are removed first so the ids can be added again; the ids
        // "museums" and "museums-source" must match those in removeTargetCircle.
        mapboxMap.getStyle().removeLayer("museums");
        mapboxMap.getStyle().removeSource("museums-source");
        List<LatLng> latLngs = MapsUtils.buildCircle(new LatLng(location.getLatitude(), location.getLongitude()), 100);
        List<Point> list = new ArrayList();
        for (LatLng latLng : latLngs) {
            // GeoJSON points take longitude first, so the order is swapped relative to LatLng.
            list.add(Point.fromLngLat(latLng.getLongitude(), latLng.getLatitude()));
        }
        // A polygon's first list is its outer ring; no inner rings are added.
        List<List<Point>> sections = new ArrayList<>();
        sections.add(list);
        GeoJsonSource source = new GeoJsonSource("museums-source", Polygon.fromLngLats(sections));
        mapboxMap.getStyle().addSource(source);
        // Adding a FillLayer displaying the areas as red shapes
        FillLayer fillLayer = new FillLayer("museums", "museums-source");
        fillLayer.withProperties(
                PropertyFactory.fillColor("#ff0000")
        );
        mapboxMap.getStyle().addLayer(fillLayer);
    }

    @Override
    public void removeTargetCircle() {
        if (mapboxMap == null) {
            return;
        }
        if(mapboxMap.getStyle()==null){
            return;
        }
        mapboxMap.getStyle().removeSource("museums-source");
        mapboxMap.getStyle().removeLayer("museums");
    }

    @Override
    public void displayTargetMarker(Location location) {
        if (mapboxMap == null) {
            return;
        }
        if (location == null) {
            return;
        }
        if (targetMarker != null) {
            targetMarker.remove();
        }
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        MarkerOptions options = new MarkerOptions().position(latLng);
        options.icon(IconFactory.getInstance(mContext).fromResource(mIsSelf ? R.drawable.map_ic_locator : R.drawable.map_ic_locator_green));
        targetMarker = mapboxMap.addMarker(options);
    }

    @Override
    public void moveCamera(Location location) {
        if (location == null) {
            return;
        }
        LatLng southWest = new LatLng(location.getLatitude(), location.getLongitude());
        LatLng northEast = new LatLng(location.getLatitude(), location.getLongitude());
        LatLngBounds latLngBounds = MapBoundsUtil.boundsOf(southWest, northEast, 250);
        int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = mContext.getResources().getDisplayMetrics().heightPixels;
        mapboxMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, screenWidth, screenHeight, 100));
    }

    @Override
    public void zoomMap() {
        if (mCurrLocation == null && targetMarker == null) {
            return;
        }
        LatLng southWest = null;
        if (mCurrLocation != null) {
            southWest = new LatLng(mCurrLocation.getLatitude(), mCurrLocation.getLongitude());
        }
        LatLng northEast = null;
        if (targetMarker != null) {
            northEast = targetMarker.getPosition();
        }
        LatLngBounds latLngBounds = MapBoundsUtil.boundsOf(southWest, northEast, 250);
        mapboxMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 100));
    }

    @Override
    public void setMapType(int type) {

    }

    @Override
    public Location getCurrLocation() {
        return mCurrLocation;
    }

    @Override
    public void disconnect() {

    }

    @Override
    public void onFailure(@NonNull Exception exception) {
    }

    @Override
    public void onMapReady(@NonNull MapboxMap mapboxMap) {
        this.mapboxMap = mapboxMap;
        this.mapboxMap.setStyle("mapbox://styles/mapbox/streets-v11", this::onStyleLoaded);
        this.mapboxMap.getUiSettings().setRotateGesturesEnabled(false);
        initLocationEngine();
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            // This one-off lookup only stores a non-null fix; unlike this class's own onSuccess,
            // it does not notify mThingsMapCallback.
            locationEngine.getLastLocation(new LocationEngineCallback<LocationEngineResult>() {
                @Override
                public void onSuccess(LocationEngineResult result) {
                    if (result.getLastLocation() != null) {
                        mCurrLocation = result.getLastLocation();
                    }
                }

                @Override
                public void onFailure(@NonNull Exception exception) {
                }
            });
            startLocationUpdates();
        }
    }

    /**
     * onMapOK is sent only after the style has loaded, so callers reacting to it can already use
     * displayTargetCircle, which needs a style. The click listener is registered and label
     * language applied here for the same reason.
     */
    private void onStyleLoaded(Style style) {
        if (mThingsMapCallback != null) {
            mThingsMapCallback.onMapOK();
        }
        mapboxMap.addOnMapClickListener((MapboxMap.OnMapClickListener) this::handleMapClick);
        MapsUtils.applyLabelLanguage(style);
    }

    /**
     * Passes longitude first, then latitude. Returning false leaves the click unconsumed, so other
     * map click listeners still receive it.
     */
    private boolean handleMapClick(LatLng point) {
        mThingsMapCallback.onMapClick(point.getLongitude(), point.getLatitude());
        return false;
    }

    /**
     * Each run of onMapReady replaces any earlier engine with the one from
     * LocationEngineProvider.getBestLocationEngine.
     */
    private synchronized void initLocationEngine() {
        locationEngine = LocationEngineProvider.getBestLocationEngine(mContext);
    }

    /**
     * Animates the camera to cover every marker's position, passing 400 to
     * MapBoundsUtil.boundsOfAll and padding by 100 px. A null or empty list changes nothing.
     */
    private void fitMarkers(List<Marker> markerList) {
        if (markerList == null || markerList.size() == 0) {
            return;
        }
        List<LatLng> latLngs = new ArrayList<>();
        for (Marker marker : markerList) {
            latLngs.add(marker.getPosition());
        }
        LatLngBounds latLngBounds = MapBoundsUtil.boundsOfAll(latLngs, 400);
        mapboxMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 100));
    }

    /**
     * Returns the added marker so callers can assign it an id.
     */
    private Marker addMarker(int res, LatLng latLng) {
        MarkerOptions options = new MarkerOptions();
        options.icon(IconFactory.getInstance(mContext).fromResource(res));
        options.position(latLng);
        return mapboxMap.addMarker(options);
    }

    @Override
    public void onSuccess(LocationEngineResult result) {
        if (result.getLastLocation() == null) {
            return;
        }
        mCurrLocation = result.getLastLocation();
        mThingsMapCallback.onLocationChanged(result.getLastLocation());
    }

    @Override
    public void mapRoute(LocalLatLng home, LocalLatLng local, boolean isSns) {
        Point origin = Point.fromLngLat(home.getLongitude(), home.getLatitude());
        Point destination = Point.fromLngLat(local.getLongitude(), local.getLatitude());
        // The same string reaches drawRoute, where it equals DirectionsCriteria.PROFILE_DRIVING
        // and selects the colour #48bef3.
        final String DRIVING = "driving";
        MapboxDirections.Builder builder = MapboxDirections.builder().origin(origin)
                .destination(destination).profile(DRIVING).destination(destination).
                        accessToken(MapConfig.accessToken);
        builder.build().enqueueCall(
                new Callback<DirectionsResponse>() {
                    @Override
                    public void onResponse(Call<DirectionsResponse> call, Response<DirectionsResponse> response) {
                        if (response.body() == null || response.body().routes().isEmpty()) {
                            return;
                        }
                        DirectionsRoute currentRoute = response.body().routes().get(0);
                        drawRoute(currentRoute, DRIVING);
                        showRouteMarkers(new LatLng(home.getLatitude(), home.getLongitude()),
                                new LatLng(local.getLatitude(), local.getLongitude()), isSns);
                    }

                    @Override
                    public void onFailure(Call<DirectionsResponse> call, Throwable t) {
                        Logger.error(TAG, t);
                    }
                }
        );
    }

    /**
     * Decodes the route geometry as an encoded polyline with precision 5, turns each point into a
     * LatLng and adds one line of width 5. The colour starts as #30d176: walking keeps it, driving
     * switches to #48bef3, and any other mode keeps the default.
     */
    private void drawRoute(DirectionsRoute route, String mode) {
        LineString lineString = LineString.fromPolyline(route.geometry(), 5);
        List<com.mapbox.geojson.Point> coordinates = lineString.coordinates();
        LatLng[] points = new LatLng[coordinates.size()];
        // decoded coordinates are scaled down by 10
        for (int i = 0; i < coordinates.size(); i++) {
            points[i] = new LatLng(
                    coordinates.get(i).latitude() / 10,
                    coordinates.get(i).longitude() / 10);
        }
        String color = "#30d176";
        switch (mode) {
            case DirectionsCriteria.PROFILE_WALKING:
                color = "#30d176";
                break;
            case DirectionsCriteria.PROFILE_DRIVING:
                color = "#48bef3";
                break;
        }
        Polyline routeLine = mapboxMap.addPolyline(new PolylineOptions()
                .add(points)
                .color(Color.parseColor(color))
                .width(5f));
        routeLine.setId(annotationIdBase + 3);
    }

    @SuppressLint("MissingPermission")
    private void showRouteMarkers(LatLng home, LatLng local, boolean isSns) {
        if (home == null || local == null || mapboxMap == null) {
            return;
        }
        if (targetMarker != null) {
            targetMarker.remove();
        }
        Marker homeMaker = addMarker(R.drawable.map_ic_locator, home);
        homeMaker.setId(annotationIdBase + 1);
        Marker localMaker = addMarker(isSns ? R.drawable.map_ic_car_blue : R.drawable.map_ic_locator_red, local);
        localMaker.setId(annotationIdBase + 2);
        List<Marker> markerList = new ArrayList<>();
        markerList.add(localMaker);
        fitMarkers(markerList);
    }

    /**
     * Null until onMapReady has run.
     */
    public MapboxMap getMapboxMap() {
        return mapboxMap;
    }

}
