/*
 * Abstract base for a map that shows location-history markers for an SFObjectProfile. The
 * constructor stores the activity and profile, then calls initMap. Subclasses then draw, refresh
 * and clear markers and move the camera. Ready, map-click and marker-click events go out through
 * OnLocationHistoryMapListener. A current location is kept here for subclasses and callers through
 * its getter and setter.
 */
package com.zenmebex.base_model.map.map;

import android.location.Location;
import android.support.v7.app.AppCompatActivity;

import com.zenmebex.base_model.database.SFObjectProfile;

public abstract class LocationHistoryMap {

    public interface OnLocationHistoryMapListener {
        void onMapReady();

        void onMapClick();

        void onMarkerClick(double latitude, double longitude, int position);
    }

    protected OnLocationHistoryMapListener listener;

    public void setListener(OnLocationHistoryMapListener listener) {
        this.listener = listener;
    }

    protected AppCompatActivity activity;

    protected SFObjectProfile objectProfile;

    /**
     * The constructor leaves it unset, so it is null until setCurrentLocation is called.
     */
    private Location mCurrentLocation;

    //构造方法
    public LocationHistoryMap(AppCompatActivity activity, SFObjectProfile profile, int mapType) {
        this.activity = activity;
        this.objectProfile = profile;
        // Runs after both fields are set but before any subclass field initializer or constructor
        // body.
        initMap(mapType);
    }

    //根据mapType来加载不同地图
    protected abstract void initMap(int mapType);

    //以当前creature为中心，展示多个marker
    public abstract void showMarksInMap();

    //以当前creature为中心,并动画展示多个marker
    public abstract void showMarksInMapWithAnimate();

    public abstract void refreshSingleMarker(int position, double latitude, double longitude);

    public abstract void clearMarkers();

    public abstract void animateCameraCurrent();

    public abstract void createMarker(int index, double latitude, double longitude, int markType);

    public Location getCurrentLocation() {
        return mCurrentLocation;
    }

    public void setCurrentLocation(Location mCurrentLocation) {
        this.mCurrentLocation = mCurrentLocation;
    }
}
