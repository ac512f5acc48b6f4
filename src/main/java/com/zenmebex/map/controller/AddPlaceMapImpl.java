/*
 * Shows a Mapbox map for picking a new place, with a square overlay view (imageView) over the map
 * centre that is sized to the chosen radius. initMap attaches a map fragment and onMapReady loads
 * the street style. applyStyle then registers the camera-idle listener, centres the map on the
 * device location (or starts a LocationProvider and centres when a fix arrives) and draws the
 * person from peopleModel. mapboxMap, style and zoom are set by these callbacks and read by the
 * other methods, so changeZoom, changeRadius and the camera methods expect the map to be ready.
 * Each time the camera stops, onCameraIdle reads back the target and zoom and resizes the overlay.
 */
package com.zenmebex.map.controller;

import android.location.Location;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.maps.android.ui.IconGenerator;
import com.mapbox.mapboxsdk.annotations.PolygonOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.MapboxMapOptions;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.maps.SupportMapFragment;
import com.zenmebex.base_core.util.JsonUtil;
import com.zenmebex.base_model.PeoplePermissionModel;
import com.zenmebex.base_model.bean.SFLocationBean;
import com.zenmebex.base_model.map.map.AddPlaceMap;
import com.zenmebex.base_model.model.PeopleModel;
import com.zenmebex.base_model.model.PhoneModel;
import com.zenmebex.map.LocationProvider;
import com.zenmebex.map.R;
import com.zenmebex.map.layer.ViewIconLayer;
import com.zenmebex.map_resource.AvatarAndTimeMarker;

public class AddPlaceMapImpl extends AddPlaceMap implements MapboxMap.OnCameraIdleListener, OnMapReadyCallback {
    /**
     * Set in onMapReady and null until the fragment delivers the map.
     */
    private MapboxMap mapboxMap;

    /**
     * Last zoom level, set by changeZoom or read back in onCameraIdle; changeRadius sizes the
     * overlay from it.
     */
    private float zoom;

    /**
     * Loaded street style, kept so addPeopleMarker can add its icon layer to it.
     */
    private Style style;

    public AddPlaceMapImpl(AppCompatActivity activity, int containerId,
                           ImageView imageView, float progress, PeopleModel peopleModel) {
        super(activity, containerId, imageView, progress, peopleModel);
    }

    @Override
    protected void initMap(int containerId) {
        // The camera opens at latitude 0, longitude 0 and zoom 15, and moves once a location is
        // known.
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        CameraPosition position = new CameraPosition.Builder().target(
                new LatLng(0, 0))
                .zoom(15)
                .build();

        SupportMapFragment mapFragment = SupportMapFragment.newInstance(
                MapboxMapOptions.createFromAttributes(activity, null).camera(position));

        // After the fragment replaces the container's content, getMapAsync calls onMapReady on
        // this object when the map is ready.
        fragmentManager.beginTransaction().replace(containerId, mapFragment).commit();
        mapFragment.getMapAsync(this);
    }

    @Override
    public void changeZoom() {
        // There is no point to zoom to until a location has been set, so the call does nothing.
        if (getCurrentLatLng() == null) {
            return;
        }
        // Zoom is derived from the current latitude and the radius progress, with 18 as a further
        // argument. The overlay is resized before the camera moves, so both use the new zoom.
        zoom = getZoomByLatlng((float) getCurrentLatLng().getLatitude(), currentProgress, 18);
        changeRadius();
        mapboxMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(getCurrentLatLng().getLatitude(),
                getCurrentLatLng().getLongitude()), zoom));
    }

    @Override
    public void changeRadius() {
        // getWidth is called with twice the progress, the current latitude and one zoom level
        // above the map's. Its value is treated as dp, converted to pixels by applyDimension and
        // truncated; for example, 100 dp at density 2.0 gives 200. The same value sets both sides,
        // so the overlay stays square.
        int widthInDp = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        getWidth(currentProgress * 2, getCurrentLatLng().getLatitude(), zoom + 1),
                        activity.getResources().getDisplayMetrics());
        // The cast requires the image view's parent to be a FrameLayout.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        lp.width = widthInDp;
        lp.height = widthInDp;
        imageView.setLayoutParams(lp);
    }

    @Override
    public void mapLocatorClick() {
        // Uses the device location when one is known, otherwise the current map point. The zoom
        // stays the same in both cases.
        if (getMyLocation() == null) {
            animateCameraWithoutZoom(getCurrentLatLng().getLatitude(), getCurrentLatLng().getLongitude());
        } else
            animateCameraWithoutZoom(getMyLocation().getLatitude(),
                    getMyLocation().getLongitude());

    }

    @Override
    public void animateCameraWithoutZoom(double latitude, double longitude) {
        mapboxMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
    }

    @Override
    public void onMapReady(@NonNull MapboxMap mapboxMap) {
        // Stored before the style loads, because applyStyle and every other method read the field.
        this.mapboxMap = mapboxMap;
        // Listeners, centring and markers wait until the style has loaded, in applyStyle.
        mapboxMap.setStyle("mapbox://styles/mapbox/streets-v11", style -> applyStyle(style));
        mapboxMap.getUiSettings().setRotateGesturesEnabled(false);
    }

    private void applyStyle(@NonNull Style style) {
        this.style = style;
        // Registered only after the style loads, so onCameraIdle runs once a map and style exist.
        mapboxMap.addOnCameraIdleListener(this);
        // With no device location yet, locating starts and handleLocation does the centring later;
        // otherwise the same steps run now.
        if (getMyLocation() == null) {
            startLocating();
        } else {
            setCurrentLatLng(getMyLocation().getLatitude(), getMyLocation().getLongitude());
            if (listener != null) {
                listener.onLocationChange(getCurrentLatLng());
            }
            // changeZoom moves to the current point with the computed zoom. The following move
            // re-centres on the device location and keeps that zoom.
            changeZoom();
            mapboxMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(getMyLocation().getLatitude(),
                    getMyLocation().getLongitude())));
        }
        if (peopleModel != null) {
            addPeopleMarker();
        }
        com.zenmebex.map.MapUtil.applyLabelLanguage(style);
    }

    private void addPeopleMarker() {
        // No marker unless the regular channel or the SOS channel has a location.
        if (peopleModel.getLocation() == null && (peopleModel.getSos() == null || peopleModel.getSos().getLocation() == null)) {
            return;
        }
        SFLocationBean locationBean;
        long timestamp;
        // 1 selects the SOS look, a tinted avatar plus a red accuracy circle; 0 selects the plain
        // marker.
        int protectType = 1;
        //            处于SOS状态
        if (peopleModel.getSos() != null && peopleModel.getSos().getSos_status() == 1) {
            //                两个通道同时有位置时，取时间最新的一份
            if (peopleModel.getSos().getLocation() != null && peopleModel.getLocation() != null) {
                // The comparison is strict, so a tie goes to the regular location. For example,
                // SOS 200 against regular 150 picks SOS, and 150 against 150 picks regular.
                if (peopleModel.getSos().getLocation().getTimestamp() > peopleModel.getLocation().getTimestamp()) {
                    locationBean = peopleModel.getSos().getLocation();
                    timestamp = peopleModel.getSos().getLocation().getTimestamp();
                } else {
                    locationBean = peopleModel.getLocation();
                    timestamp = peopleModel.getLocation().getTimestamp();
                }
            } else if (peopleModel.getSos().getLocation() != null) {
                locationBean = peopleModel.getSos().getLocation();
                timestamp = peopleModel.getSos().getLocation().getTimestamp();
            } else {
                // Reached only when the SOS location is missing, and the early return then
                // guarantees a regular location.
                locationBean = peopleModel.getLocation();
                timestamp = peopleModel.getLocation().getTimestamp();
            }
        } else {
            // Outside SOS, only the regular location is shown, and only if a permission allows it.
            if (peopleModel.getLocation() == null) {
                return;
            }
            PeoplePermissionModel.PermissionModel model = PeoplePermissionModel
                    .getPermission(peopleModel.getPermission());
            // With no relieved areas listed, the safety-zone-outside permission decides; with at
            // least one listed, the view-current-location permission decides. If the deciding
            // permission is off, nothing is drawn.
            if (peopleModel.getInRelievedAreaIdList() == null
                    || peopleModel.getInRelievedAreaIdList().size() <= 0) {
                if (model.isSafetyZoneOutsideCurrentLocation()) {
                    protectType = 0;
                    locationBean = peopleModel.getLocation();
                    timestamp = peopleModel.getLocation().getTimestamp();
                } else {
                    return;
                }

            } else {
                if (model.isViewCurrentLocation()) {
                    protectType = 0;
                    locationBean = peopleModel.getLocation();
                    timestamp = peopleModel.getLocation().getTimestamp();
                } else {
                    return;

                }

            }
        }
        // The marker view is rendered by IconGenerator into a bitmap with no background, then
        // placed as an icon layer at the chosen coordinates.
        IconGenerator iconFactory = new IconGenerator(activity);
        AvatarAndTimeMarker userMarker = new AvatarAndTimeMarker(activity);
        iconFactory.setContentView(userMarker);
        iconFactory.setBackground(null);
        PhoneModel phoneModel = JsonUtil
                .fromJson(peopleModel.getPhone(), PhoneModel.class);
        // The time label is set only when the phone JSON parses, and it uses that phone's
        // timezone.
        if (phoneModel != null) {
            userMarker.updateTime(timestamp, phoneModel.getTimezone());
        }
        if (protectType != 0) {
            userMarker.tintAvatarBackground();
        }
        userMarker.setAvatar(peopleModel.getAvatar());
        double la = locationBean.getLa();
        double lo = locationBean.getLo();
        new ViewIconLayer(style, iconFactory.makeIcon(), la,
                lo);
        if (protectType != 0) {

            // The circle's radius is the location's horizontal accuracy, filled and stroked in the
            // same red at alpha 0.3.
            mapboxMap.addPolygon(new PolygonOptions()
                    .addAll(com.zenmebex.map.MapUtil.buildCircle
                            (new LatLng(la, lo), locationBean.getH_accuracy()))
                    .fillColor(ContextCompat.getColor(activity, R.color.mapbox_shoot_red2))
                    .alpha(0.3f)
                    .strokeColor(ContextCompat.getColor(activity, R.color.mapbox_shoot_red2)));
        }
    }

    private void startLocating() {
        LocationProvider provider = new LocationProvider(activity);
        // Every fix from the provider goes to handleLocation, which ignores null fixes.
        provider.setLocationListener((location) -> handleLocation(location));
        provider.start();
    }

    private void handleLocation(Location location) {
        if (location != null) {
            // Runs the same steps as applyStyle's known-location branch: store, notify, zoom, then
            // centre.
            setMyLocation(location);
            setCurrentLatLng(getMyLocation().getLatitude(), getMyLocation().getLongitude());
            if (listener != null) {
                listener.onLocationChange(getCurrentLatLng());
            }
            changeZoom();
            mapboxMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(),
                    location.getLongitude())));
        }
    }


    @Override
    public void onCameraIdle() {
        // Guards against a camera event arriving before onMapReady has stored the map.
        if (mapboxMap == null) {
            return;
        }
        // Reading back zoom and target means the user's pans and pinches change the current point
        // and the overlay size.
        zoom  = (float) mapboxMap.getCameraPosition().zoom;
        setCurrentLatLng(mapboxMap.getCameraPosition().target.getLatitude(),
                mapboxMap.getCameraPosition().target.getLongitude());
        clampProgress(currentProgress, true);
        if (listener != null) {
            listener.onCameraIdle();
        }
    }

    /**
     * Stores the progress with a floor of 76.2 and resizes the overlay; for example, 50 becomes
     * 76.2 and 120 stays 120.
     */
    private void clampProgress(Float p, boolean updateCache) {
        p = p < 76.2 ? 76.2f : p;
        currentProgress = p;
        changeRadius();
    }

}
