/*
 * Hosts a map for one step of a drive record. initMap puts a map fragment into the given container
 * and, on every touch of the map, stops the enclosing layout from intercepting the touch, so the
 * map can be dragged inside it. onMapReady then loads the street style and, once it has loaded,
 * applies the label language.
 */
package com.zenmebex.map.controller;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;
import com.zenmebex.base_model.bean.DriveStepModel;
import com.zenmebex.base_model.database.DriveProfile;
import com.zenmebex.base_model.map.map.DriveRecordDetailsMap;
import com.zenmebex.base_model.util.PoiSearchResultModel;
import com.zenmebex.map.GoogleSupportMapFragment;

public class DriveRecordDetailsMapImpl extends DriveRecordDetailsMap implements OnMapReadyCallback {
    private DriveProfile profile;

    public DriveRecordDetailsMapImpl(AppCompatActivity activity, DriveStepModel step, DriveStepModel nextStep, ViewGroup layout, int resourceId, DriveProfile profile) {
        super(activity, step, nextStep, layout, resourceId);
        // Kept in this class; the other arguments go to the base class.
        this.profile = profile;
    }

    @Override
    protected void initMap(final int resourceId, final ViewGroup layout) {
        FragmentTransaction mapFragTransaction = activity.getSupportFragmentManager().beginTransaction();
        GoogleSupportMapFragment mapFrag = new GoogleSupportMapFragment();
        // 地图被触摸时阻止父布局拦截事件
        mapFrag.setOnTouchListener(() -> disallowParentIntercept(layout));
        mapFragTransaction.replace(resourceId, mapFrag);
        mapFragTransaction.commit();
        // getMapAsync calls onMapReady once the fragment's map is ready.
        mapFrag.getMapAsync(this);
    }

    /**
     * Android resets this request when a new gesture begins, so it is repeated on each touch of
     * the map.
     */
    private static void disallowParentIntercept(ViewGroup layout) {
        // 不允许父布局拦截事件
        layout.requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public void onMapReady(@NonNull final MapboxMap mapboxMap) {
        mapboxMap.setStyle("mapbox://styles/mapbox/streets-v11", style -> onStyleLoaded(style));
    }

    private static void onStyleLoaded(Style style) {
        com.zenmebex.map.MapUtil.applyLabelLanguage(style);
    }

    @Override
    public void addMarker(PoiSearchResultModel poi, String startAddr) {

    }

    @Override
    public void refreshRoute(DriveProfile profile) {

    }
}
