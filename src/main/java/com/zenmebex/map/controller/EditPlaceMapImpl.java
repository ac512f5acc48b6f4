/*
 * Shows a Mapbox map for editing an existing place, with a square overlay view (imageView) over
 * the map centre that is sized to the place's radius. initMap opens the camera on the current
 * point and onMapReady loads the street style. applyStyle then registers the click and camera-idle
 * listeners, starts a LocationProvider, zooms to the radius and draws the person from peopleModel.
 * A device fix is only stored for mapLocatorClick and does not move the camera. When the camera
 * stops, onCameraIdle takes its target and zoom as the new point and resizes the overlay, and the
 * listener hears about map clicks and camera stops.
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
import com.zenmebex.base_model.map.map.EditPlaceMap;
import com.zenmebex.base_model.model.PeopleModel;
import com.zenmebex.base_model.model.PhoneModel;
import com.zenmebex.base_model.util.LocalLatLng;
import com.zenmebex.map.LocationProvider;
import com.zenmebex.map.R;
import com.zenmebex.map.layer.ViewIconLayer;
import com.zenmebex.map_resource.AvatarAndTimeMarker;

public class EditPlaceMapImpl extends EditPlaceMap implements MapboxMap.OnCameraIdleListener, MapboxMap.OnMapClickListener, OnMapReadyCallback {
    /**
     * Set in onMapReady, before any listener that reads it is registered.
     */
    private MapboxMap mapboxMap;

    /**
     * Zoom last set by changeZoom or read back in onCameraIdle; changeRadius sizes the overlay
     * from it.
     */
    private float zoom;

    /**
     * Loaded style, which addPeopleMarker needs for its icon layer.
     */
    private Style style;

    public EditPlaceMapImpl(AppCompatActivity activity,
                            int containerId, float progress, LocalLatLng latLng, ImageView imageView,
                            PeopleModel peopleModel) {
        super(activity, containerId, progress, latLng, imageView, peopleModel);

    }

    @Override
    protected void initMap(final int containerId) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // The current point must already be set when initMap runs, because the camera opens there
        // at zoom 15.
        CameraPosition position = new CameraPosition.Builder().target(
                new LatLng(getCurrentLatLng().getLatitude(), getCurrentLatLng().getLongitude()))
                .zoom(15)
                .build();


        SupportMapFragment mapFragment = SupportMapFragment.newInstance(MapboxMapOptions
                .createFromAttributes(activity, null)
                .camera(position));
        fragmentManager.beginTransaction().replace(containerId, mapFragment).commit();
        mapFragment.getMapAsync(this);
    }

    @Override
    public void changeRadius() {
        // getWidth is called with twice the progress, the current latitude and one zoom level
        // above the map's. Its value is treated as dp, converted to pixels and truncated; for
        // example, 80 dp at density 3.0 gives 240. The result sets both sides of the overlay.
        int widthInDp = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        getWidth(currentProgress * 2, getCurrentLatLng().getLatitude(), zoom + 1),
                        activity.getResources().getDisplayMetrics());
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        lp.width = widthInDp;
        lp.height = widthInDp;
        imageView.setLayoutParams(lp);
    }

    @Override
    public void changeZoom() {
        // Expects a current point to be set. The overlay is resized before the camera moves, so
        // both use the new zoom.
        zoom = getZoomByLatlng((float) getCurrentLatLng().getLatitude(), currentProgress, 18);
        changeRadius();
        mapboxMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(getCurrentLatLng().getLatitude(),
                getCurrentLatLng().getLongitude()), zoom));
    }

    @Override
    public void mapLocatorClick() {
        // The device location, once a fix has arrived, takes priority; otherwise the camera
        // re-centres on the current point. The zoom is unchanged.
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
        // Stored before the style loads, because applyStyle and the listeners use it.
        this.mapboxMap = mapboxMap;
        mapboxMap.setStyle("mapbox://styles/mapbox/streets-v11", style -> applyStyle(style));

        this.mapboxMap.getUiSettings().setRotateGesturesEnabled(false);
    }

    private void applyStyle(@NonNull Style style) {
        this.style = style;
        // Both listeners are added after the style has loaded, so their callbacks find mapboxMap
        // set.
        mapboxMap.addOnMapClickListener(this);
        mapboxMap.addOnCameraIdleListener(this);
        // Locating runs in the background, while the camera zooms to the edited point now instead
        // of waiting for a fix.
        startLocating();
        changeZoom();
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
                // A tie goes to the regular location. For example, 300 against 300 picks regular,
                // and 310 against 300 picks SOS.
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
            if (peopleModel.getLocation() == null) {
                return;
            }
            PeoplePermissionModel.PermissionModel model = PeoplePermissionModel
                    .getPermission(peopleModel.getPermission());
            // The relieved-area list decides which permission must be on. With none listed, the
            // safety-zone-outside permission is needed; with any listed, view-current-location is
            // needed. Otherwise no marker is drawn.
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
        // The marker view is drawn into a bitmap with no background and shown as an icon layer at
        // the chosen coordinates.
        IconGenerator iconFactory = new IconGenerator(activity);
        AvatarAndTimeMarker userMarker = new AvatarAndTimeMarker(activity);
        iconFactory.setContentView(userMarker);
        iconFactory.setBackground(null);
        PhoneModel phoneModel = JsonUtil
                .fromJson(peopleModel.getPhone(), PhoneModel.class);
        // The time is set only when the phone JSON parses, using that phone's timezone.
        if (phoneModel != null) {
            userMarker.updateTime(timestamp, phoneModel.getTimezone());
        }

        if (protectType != 0) {
            userMarker.tintAvatarBackground();
        }
        userMarker.setAvatar(peopleModel.getAvatar());
        double la = locationBean.getLa();
        double lo = locationBean.getLo();
        new ViewIconLayer(style, iconFactory.makeIcon(), la, lo);



        if (protectType != 0) {
            // The circle's radius is the location's horizontal accuracy.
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
        provider.setLocationListener((location) -> handleLocation(location));
        provider.start();
    }

    private void handleLocation(Location location) {
        // A fix only updates the stored device location, so the camera stays on the edited point.
        if (location != null) {
            setMyLocation(location);
        }
    }

    @Override
    public boolean onMapClick(@NonNull LatLng point) {
        if (listener != null) {
            listener.onMapClick();
        }
        // Returning false leaves the click unconsumed, so other map click listeners still receive
        // it.
        return false;
    }

    @Override
    public void onCameraIdle() {
        // Reading back the camera makes panning and zooming move the edited point and resize the
        // overlay.
        zoom = (float) mapboxMap.getCameraPosition().zoom;
        setCurrentLatLng(mapboxMap.getCameraPosition().target.getLatitude(),
                mapboxMap.getCameraPosition().target.getLongitude());
        clampProgress(currentProgress, true);
        if (listener != null) {
            listener.onCameraIdle();
        }
    }

    /**
     * Stores the progress with a floor of 76.2 and resizes the overlay; for example, 60 becomes
     * 76.2 and 90 stays 90.
     */
    private void clampProgress(Float p, boolean updateCache) {
        p = p < 76.2 ? 76.2f : p;
        currentProgress = p;
        changeRadius();
    }
}
