package com.zenmebex.map.controller;

import android.location.Location;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.google.maps.android.ui.IconGenerator;
import com.mapbox.geojson.FeatureCollection;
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
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.maps.SupportMapFragment;
import com.mapbox.mapboxsdk.style.layers.FillLayer;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_model.map.map.NcovMap;
import com.zenmebex.base_model.model.NcovModel;
import com.zenmebex.map.LocationProvider;
import com.zenmebex.map.MapBoundsUtil;
import com.zenmebex.map.MapsUtils;
import com.zenmebex.map.R;
import com.zenmebex.map_resource.MedicalMarkerView;
import com.zenmebex.map_resource.VirusMarkerView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Outbreak map: one marker per point of initCluster's list, keyed by its position in that list.
 * Case regions show a VirusMarkerView with their counts, medical and isolation sites a
 * MedicalMarkerView; the selected marker gets the big blue icon. The current location is the one
 * handed in by the screen, else the phone's own.
 */
public class NcovMapController extends NcovMap implements OnMapReadyCallback,
        MapboxMap.OnMarkerClickListener, MapboxMap.OnMapClickListener {
    private static final String TAG = "NcovMapController";
    private static final String GEO_SOURCE_ID = "ncov_geo_source_id";
    private static final String GEO_LAYER_ID = "ncov_geo_layer_id";
    private static final String TYPE_VIRUS = "virus";
    private static final String TYPE_MEDICAL = "medical";
    private static final String TYPE_ISOLATION = "isolation";

    private MapboxMap mapboxMap;
    private List<NcovModel> allPoints = new ArrayList<>();
    /**
     * Marker of each drawn point, by its index in allPoints.
     */
    private Map<Integer, Marker> markers = new LinkedHashMap<>();
    private int selectedIndex = -1;
    /**
     * Set once the screen hands in a location; the phone's fixes are then no longer used.
     */
    private boolean locationGiven;

    public NcovMapController(AppCompatActivity activity, int containerId) {
        super(activity, containerId);
    }

    @Override
    protected void initMap(int containerId) {
        CameraPosition position = new CameraPosition.Builder().target(new LatLng(0, 0)).zoom(1).build();
        SupportMapFragment mapFragment = SupportMapFragment.newInstance(MapboxMapOptions
                .createFromAttributes(activity, null)
                .rotateGesturesEnabled(false).camera(position));
        activity.getSupportFragmentManager().beginTransaction().replace(containerId, mapFragment).commit();
        mapFragment.getMapAsync(this);

        LocationProvider.startWhileAlive(activity, this::onLocation);
    }

    private void onLocation(Location location) {
        if (!locationGiven) {
            setCurrentLocation(location);
        }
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
        // Points that arrived before the map are drawn now.
        refreshMarks();
        if (listener != null) {
            listener.onMapReady();
        }
    }

    @Override
    public void initCluster(List<NcovModel> allPoints, Location location) {
        if (location != null) {
            locationGiven = true;
            setCurrentLocation(location);
        }
        this.allPoints = new ArrayList<>(allPoints);
        selectedIndex = -1;
        refreshMarks();
    }

    @Override
    public void refreshMarks() {
        if (mapboxMap == null || mapboxMap.getStyle() == null) {
            return;
        }
        removeMarkers();
        List<NcovModel> medicalPoints = new ArrayList<>();
        List<NcovModel> isolationPoints = new ArrayList<>();
        for (NcovModel model : allPoints) {
            if (model.isMedical()) {
                medicalPoints.add(model);
            } else if (model.isIsolation()) {
                isolationPoints.add(model);
            }
        }
        showVirusMarksInMap();
        showMedicalMarker(medicalPoints);
        showIsolationMarker(isolationPoints);
    }

    @Override
    public void showVirusMarksInMap() {
        for (NcovModel model : allPoints) {
            if (!model.isMedical() && !model.isIsolation()) {
                addMarker(model);
            }
        }
    }

    @Override
    public void showMedicalMarker(List<NcovModel> medicalPoints) {
        for (NcovModel model : medicalPoints) {
            addMarker(model);
        }
    }

    @Override
    public void showIsolationMarker(List<NcovModel> isolationPoints) {
        for (NcovModel model : isolationPoints) {
            addMarker(model);
        }
    }

    /**
     * Fits the camera to every drawn marker.
     */
    @Override
    public void showMarksInMapWithAnimate() {
        if (mapboxMap == null || markers.size() == 0) {
            return;
        }
        List<LatLng> latLngs = new ArrayList<>();
        for (Marker marker : markers.values()) {
            latLngs.add(marker.getPosition());
        }
        LatLngBounds bounds = MapBoundsUtil.getBounds(latLngs, 1000);
        mapboxMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
    }

    @Override
    public void refreshSingleMarkerWithoutZoom(int index) {
        select(index);
    }

    @Override
    public void refreshSingleMarkerWithZoom(int index, double latitude, double longitude) {
        select(index);
        if (mapboxMap != null) {
            mapboxMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 10));
        }
    }

    @Override
    public void refreshSingleMarkerWithZoomAndCallback(int index, double latitude, double longitude, MoveCallback callback) {
        select(index);
        callbackListener = callback;
        if (mapboxMap == null) {
            return;
        }
        mapboxMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 10),
                new MapboxMap.CancelableCallback() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onFinish() {
                        if (callbackListener != null) {
                            callbackListener.onFinish();
                        }
                    }
                });
    }

    /**
     * Takes the highlight off the selected marker.
     */
    @Override
    public void refreshMarker() {
        select(-1);
    }

    @Override
    public void clearMap() {
        removeMarkers();
        removeGeoLayer();
        allPoints = new ArrayList<>();
        selectedIndex = -1;
    }

    /**
     * Shows location (or else the current location) together with the nearest point; without any
     * location, all points.
     */
    @Override
    public void animateCameraCurrent(Location location) {
        if (location != null) {
            locationGiven = true;
            setCurrentLocation(location);
        }
        Location current = getCurrentLocation();
        if (mapboxMap == null) {
            return;
        }
        if (current == null) {
            showMarksInMapWithAnimate();
            return;
        }
        NcovModel nearest = null;
        double minDistance = Double.MAX_VALUE;
        for (NcovModel model : allPoints) {
            double distance = MapsUtils.distanceBetween(current.getLatitude(), current.getLongitude(),
                    model.getLatitude(), model.getLongitude());
            if (distance < minDistance) {
                minDistance = distance;
                nearest = model;
            }
        }
        if (nearest == null) {
            mapboxMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(current.getLatitude(), current.getLongitude()), 10));
        } else {
            showMarkWithMinDistance(nearest.getLatitude(), nearest.getLongitude());
        }
    }

    /**
     * Fits the camera to the current location and the given point.
     */
    @Override
    public void showMarkWithMinDistance(double minLatitude, double minLongitude) {
        if (mapboxMap == null) {
            return;
        }
        List<LatLng> latLngs = new ArrayList<>();
        latLngs.add(new LatLng(minLatitude, minLongitude));
        Location current = getCurrentLocation();
        if (current != null) {
            latLngs.add(new LatLng(current.getLatitude(), current.getLongitude()));
        }
        LatLngBounds bounds = MapBoundsUtil.getBounds(latLngs, 1000);
        mapboxMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
    }

    /**
     * Fills the area outlined by the GeoJSON file, replacing the previous one.
     */
    @Override
    public void addGeoLayer(File geoJsonFile) {
        if (mapboxMap == null || mapboxMap.getStyle() == null) {
            return;
        }
        StringBuilder json = new StringBuilder();
        try (Reader reader = new InputStreamReader(new FileInputStream(geoJsonFile), "UTF-8")) {
            char[] buffer = new char[8192];
            for (int n; (n = reader.read(buffer)) != -1; ) {
                json.append(buffer, 0, n);
            }
        } catch (IOException e) {
            Logger.error(TAG, e);
            return;
        }
        removeGeoLayer();
        Style style = mapboxMap.getStyle();
        style.addSource(new GeoJsonSource(GEO_SOURCE_ID, FeatureCollection.fromJson(json.toString())));
        style.addLayer(new FillLayer(GEO_LAYER_ID, GEO_SOURCE_ID).withProperties(
                PropertyFactory.fillColor("#F44336"),
                PropertyFactory.fillOpacity(0.3f)));
    }

    @Override
    public void removeGeoLayer() {
        if (mapboxMap == null || mapboxMap.getStyle() == null) {
            return;
        }
        // The layer reads the source, so it goes first.
        mapboxMap.getStyle().removeLayer(GEO_LAYER_ID);
        mapboxMap.getStyle().removeSource(GEO_SOURCE_ID);
    }

    private void select(int index) {
        int previous = selectedIndex;
        selectedIndex = index;
        if (markers.containsKey(previous)) {
            markers.get(previous).setIcon(createIcon(previous));
        }
        if (markers.containsKey(index)) {
            markers.get(index).setIcon(createIcon(index));
        }
    }

    private void addMarker(NcovModel model) {
        int index = allPoints.indexOf(model);
        markers.put(index, mapboxMap.addMarker(new MarkerOptions()
                .icon(createIcon(index))
                .position(new LatLng(model.getLatitude(), model.getLongitude()))));
    }

    private void removeMarkers() {
        if (mapboxMap != null) {
            for (Marker marker : markers.values()) {
                mapboxMap.removeMarker(marker);
            }
        }
        markers.clear();
    }

    /**
     * Renders the point's marker view to an icon.
     */
    private Icon createIcon(int index) {
        NcovModel model = allPoints.get(index);
        boolean selected = index == selectedIndex;
        String name = TextUtils.isEmpty(model.getMappingName()) ? model.getName() : model.getMappingName();
        IconGenerator iconGenerator = new IconGenerator(activity);
        iconGenerator.setBackground(null);
        if (model.isMedical() || model.isIsolation()) {
            MedicalMarkerView view = new MedicalMarkerView(activity);
            int icon = model.isMedical() ? R.drawable.map_ic_locator_green : R.drawable.map_ic_locator;
            view.setMarker(selected ? R.drawable.map_ic_blue_marker_big : icon, name);
            iconGenerator.setContentView(view);
        } else {
            VirusMarkerView view = new VirusMarkerView(activity);
            view.setCaseData(name, model.getDiagnosis(), model.getDeath(), model.getCure(),
                    selected ? R.drawable.map_ic_blue_marker_big : R.drawable.map_ic_locator_red);
            iconGenerator.setContentView(view);
        }
        return IconFactory.getInstance(activity).fromBitmap(iconGenerator.makeIcon());
    }

    /**
     * What the screen needs to open a point's detail page: type, country, state, city and the
     * site's name.
     */
    private String[] getExtraData(NcovModel model) {
        String type = model.isMedical() ? TYPE_MEDICAL : model.isIsolation() ? TYPE_ISOLATION : TYPE_VIRUS;
        return new String[]{type, model.getCountry(), model.getState(), model.getCity(), model.getName()};
    }

    @Override
    public boolean onMarkerClick(@NonNull Marker marker) {
        for (Map.Entry<Integer, Marker> entry : markers.entrySet()) {
            if (entry.getValue() == marker) {
                NcovModel model = allPoints.get(entry.getKey());
                if (listener != null) {
                    listener.onMarkerClick(model.getLatitude(), model.getLongitude(), getExtraData(model), entry.getKey());
                }
                return true;
            }
        }
        return false;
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
