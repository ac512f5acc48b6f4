/*
 * Shows one recorded drive on a Mapbox map: a start marker, an end marker, a camera fitted to both
 * and a driving route fetched from the Mapbox Directions service between them. The drive is the
 * entry of mDriveProfiles at getPosition(). initMap attaches the map fragment and onMapReady loads
 * the street style. onStyleLoaded then makes the first requestRoute call, which adds the markers
 * and starts a directions request whose callback calls drawRoute. refreshPolyline removes the
 * previous route and markers and calls requestRoute again, and the directionsClient field lets the
 * callback drop answers to older requests.
 */
package com.zenmebex.map.controller;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.mapbox.api.directions.v5.DirectionsCriteria;
import com.mapbox.api.directions.v5.MapboxDirections;
import com.mapbox.api.directions.v5.models.DirectionsResponse;
import com.mapbox.api.directions.v5.models.DirectionsRoute;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.Point;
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
import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_model.bean.DriveLocationModel;
import com.zenmebex.base_model.database.DriveProfile;
import com.zenmebex.base_model.database.SFObjectProfile;
import com.zenmebex.base_model.map.map.DriveHistoryMap;
import com.zenmebex.map.MapBoundsUtil;
import com.zenmebex.map.MapConstants;
import com.zenmebex.map.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DriveHistoryMapImpl extends DriveHistoryMap implements OnMapReadyCallback {
    private static final String TAG = "DriveHistoryMapImpl";
    /**
     * Set in onMapReady; every drawing method uses it, so they must run only after the map is
     * ready.
     */
    private MapboxMap mapboxMap;
    /**
     * Last route line drawn, which refreshPolyline removes before redrawing.
     */
    private Polyline routePolyline;
    /**
     * Client of the newest directions request; responses from any other client are ignored.
     */
    private MapboxDirections directionsClient;
    /**
     * The two markers of the shown drive, used to fit the camera.
     */
    private List<Marker> markers;
    private Marker startMarker, endMarker;
    public DriveHistoryMapImpl(AppCompatActivity activity, int containerId, SFObjectProfile profile, List<DriveProfile> driveProfiles) {
        super(activity, containerId, profile, driveProfiles);
    }

    @Override
    protected void initMap(int containerId) {
        LatLng latLng;
        // The last seen position is used only when both coordinates are non-zero; for example,
        // latitude 0 with longitude 10 falls back to 0, 0.
        if (objectProfile.getLastSeenLat() != 0 && objectProfile.getLastSeenLon() != 0) {
            latLng = new LatLng(objectProfile.getLastSeenLat(), objectProfile.getLastSeenLon());
        } else {
            latLng = new LatLng(0, 0);
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        CameraPosition position = new CameraPosition.Builder()
                .target(latLng)
                .zoom(15)
                .build();
        final SupportMapFragment mapFragment = SupportMapFragment.newInstance(MapboxMapOptions
                .createFromAttributes(activity, null)
                .rotateGesturesEnabled(false).camera(position));
        fragmentManager.beginTransaction().replace(containerId, mapFragment).commit();
        // getMapAsync calls onMapReady once the fragment's map is ready.
        mapFragment.getMapAsync(this);

    }

    @Override
    public void showMarksInMapWithAnimate() {
        // There is nothing to fit until addMarkers has built the list.
        if (markers == null || markers.size() == 0) {
            return;
        }
        List<LatLng> latLngs = new ArrayList<>();
        for (Marker marker : markers) {
            latLngs.add(marker.getPosition());
        }
        // The same 400 goes to getBounds and to the camera update as padding in pixels around the
        // bounds.
        int padding = 400;
        LatLngBounds latLngBoundsBuilder = MapBoundsUtil.getBounds(latLngs, padding);
        mapboxMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBoundsBuilder, padding));
    }
    @Override
    public void refreshPolyline() {
        // The old route and markers are removed first, so a redraw for another position does not
        // stack annotations.
        if (routePolyline != null) {
            mapboxMap.removePolyline(routePolyline);
        }
        if (startMarker != null) {
            startMarker.remove();
        }
        if (endMarker != null) {
            endMarker.remove();
        }
        requestRoute();
    }

    private void requestRoute() {
        // Markers are added at once; the route is drawn later, when the directions response
        // arrives.
        addMarkers();
        requestDirections(mDriveProfiles.get(getPosition()));
    }

    private void requestDirections(DriveProfile profile) {
        // Cleared first, so a pending response from the previous request is dropped even if this
        // call returns early.
        directionsClient = null;
        // Index 0 is the start and index 1 the destination; an empty list means no route is
        // requested.
        List<DriveLocationModel> list = com.zenmebex.map.MapUtil.getStartAndDestination(profile);
        if (list.size() == 0)
            return;
        // Coordinates are stored as strings and parsed here; Double.parseDouble throws
        // NumberFormatException on non-numeric text. Point.fromLngLat takes longitude before
        // latitude.
        Point origin = Point.fromLngLat(Double.parseDouble(list.get(0).getLocation().getLongitude()),
                Double.parseDouble(list.get(0).getLocation().getLatitude()));
        Point destination = Point.fromLngLat(Double.parseDouble(list.get(1).getLocation().getLongitude()),
                Double.parseDouble(list.get(1).getLocation().getLatitude()));
        MapboxDirections client = MapboxDirections.builder()
                .origin(origin)
                .destination(destination)
                .profile("driving")
                .destination(destination)
                .accessToken(MapConstants.accessToken)
                .build();
        directionsClient = client;

        // enqueueCall sends the request asynchronously and reports back through this callback.
        client.enqueueCall(new Callback<DirectionsResponse>() {
            @Override
            public void onResponse(Call<DirectionsResponse> call, Response<DirectionsResponse> response) {
                // A response without a body or route, or for an earlier request, is dropped.
                // Failures are only logged.
                if (client != directionsClient || response.body() == null
                        || response.body().routes().isEmpty()) {
                    return;
                }

                DirectionsRoute route = response.body().routes().get(0);
                drawRoute(route, "driving");
            }

            @Override
            public void onFailure(Call<DirectionsResponse> call, Throwable throwable) {
                Logger.error(TAG, throwable);
            }
        });
    }

    private void drawRoute(DirectionsRoute route, String navType) {
        // Decodes the route's encoded geometry into a list of points.
        LineString lineString = LineString.fromPolyline(route.geometry(), 5);
        List<Point> coordinates = lineString.coordinates();
        LatLng[] points = new LatLng[coordinates.size()];
        for (int i = 0; i < points.length; i++) {
            points[i] = new LatLng(
                    coordinates.get(i).latitude() / 10,
                    coordinates.get(i).longitude() / 10);
        }
        // Green is the default. The profile name driving, which requestDirections passes, equals
        // PROFILE_DRIVING and selects blue; walking or any other name stays green.
        String routeColor = "#30d176";
        switch (navType) {
            case DirectionsCriteria.PROFILE_WALKING:
                routeColor = "#30d176";
                break;
            case DirectionsCriteria.PROFILE_DRIVING:
                routeColor = "#48bef3";
                break;
        }

        // The line is kept so refreshPolyline can remove it later.
        routePolyline = mapboxMap.addPolyline(new PolylineOptions()
                .add(points)
                .color(Color.parseColor(routeColor))
                .width(5));
    }

    private void addMarkers() {
        // No markers for a null drive or one without a start and destination; the previous markers
        // list is then left as it was.
        DriveProfile profile = mDriveProfiles.get(getPosition());
        if (profile == null) return;
        List<DriveLocationModel> list = com.zenmebex.map.MapUtil.getStartAndDestination(profile);
        if (list.size() == 0) {
            return;
        }
        LatLng start = toLatLng(list.get(0));
        LatLng destination = toLatLng(list.get(1));
        // A fresh list holds only the two new markers.
        markers = new ArrayList<>();
        // The start gets the plain locator icon and the end gets the red one.
        startMarker = createMarker(R.drawable.map_ic_locator, start);
        endMarker = createMarker(R.drawable.map_ic_locator_red, destination);
        markers.add(startMarker);
        markers.add(endMarker);
        // The camera is fitted to the new markers right away.
        showMarksInMapWithAnimate();
    }

    @Override
    public void onMapReady(@NonNull MapboxMap mapboxMap) {
        this.mapboxMap = mapboxMap;
        mapboxMap.setStyle("mapbox://styles/mapbox/streets-v11", style -> onStyleLoaded(style));
        this.mapboxMap.getUiSettings().setRotateGesturesEnabled(false);
    }

    private void onStyleLoaded(Style style) {
        // The first route is requested only once the style has loaded.
        requestRoute();
        com.zenmebex.map.MapUtil.applyLabelLanguage(style);
    }

    private LatLng toLatLng(DriveLocationModel model){
        // Latitude is parsed first here, matching LatLng's argument order.
        return new LatLng(Double.parseDouble(model.getLocation().getLatitude()),
                Double.parseDouble(model.getLocation().getLongitude()));

    }


    private Marker createMarker(int resourceId, LatLng target) {
        // IconFactory turns the drawable resource into the marker's icon.
        return mapboxMap.addMarker(new MarkerOptions()
                .icon(IconFactory.getInstance(activity).fromResource(resourceId))
                .position(target));
    }
}
