package com.zenmebex.base_model.map.map;

import android.location.Location;
import android.support.v7.app.AppCompatActivity;

/*
  SOS页面地图, 展示并记录当前定位
 */

public abstract class SosMap {

    protected AppCompatActivity activity;

    private Location mCurrentLocation;

    //构造方法
    public SosMap(AppCompatActivity activity, int mapType) {
        this.activity = activity;
        // Runs last, before any subclass field initializers.
        initMap(mapType);
    }

    //根据mapType来加载不同地图
    protected abstract void initMap(int mapType);

    /**
     * The latest location fix, or null before the first one.
     */
    public Location getCurrentLocation() {
        return mCurrentLocation;
    }

    public void setCurrentLocation(Location mCurrentLocation) {
        this.mCurrentLocation = mCurrentLocation;
    }
}
