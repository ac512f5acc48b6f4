package com.zenmebex.base_model.map.map;

import android.content.Context;
import android.location.Location;
import android.support.v4.app.Fragment;

import com.zenmebex.base_model.util.LocalLatLng;

/*
  物品定位地图，对访问的方法进行统一的封装
 */

public abstract class ThingsMap implements BaseMap {

    public interface ThingsMapCallback {
        void onMapOK();

        void onLocationChanged(Location location);

        void onMapClick(double longitude, double latitude);
    }

    protected Context mContext;

    protected ThingsMapCallback mThingsMapCallback;

    protected boolean mIsSelf;

    /**
     * The phone's latest location, kept by the subclass.
     */
    protected Location mCurrLocation;

    /**
     * The fragment must implement ThingsMapCallback; it receives the map callbacks.
     */
    public void init(int containerId, Fragment fragment, boolean isSelf, double latitude, double longitude) {
        mContext = fragment.getContext();
        mThingsMapCallback = (ThingsMapCallback) fragment;
        mIsSelf = isSelf;
    }

    public abstract void getMapAsync();

    public abstract void startLocationUpdates();

    public abstract void stopLocationUpdates();

    public abstract void displayTargetCircle(Location location);

    public abstract void removeTargetCircle();

    public abstract void displayTargetMarker(Location location);

    public abstract void moveCamera(Location location);

    public abstract void zoomMap();

    public abstract Location getCurrLocation();

    //1 普通地图, 2 卫星地图
    public abstract void setMapType(int type);

    public abstract void disconnect();

    //规划从home到local的路线
    public abstract void mapRoute(LocalLatLng home, LocalLatLng local, boolean isSns);
}
