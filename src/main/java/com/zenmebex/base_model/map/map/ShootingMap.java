package com.zenmebex.base_model.map.map;

import android.location.Location;
import android.support.v7.app.AppCompatActivity;

import com.zenmebex.base_model.model.ShootingModel;

import java.util.List;

/*
  枪击事件地图
 */

public abstract class ShootingMap {

    public interface OnShootingMapListener {
        void onMapReady();

        void onMapClick();

        void onMarkerClick(double latitude, double longitude, int index);
    }

    /**
     * Null until setListener is called; check it before calling back.
     */
    protected OnShootingMapListener listener;

    public void setListener(OnShootingMapListener listener) {
        this.listener = listener;
    }

    protected AppCompatActivity activity;

    private Location mCurrentLocation;

    //构造方法
    public ShootingMap(AppCompatActivity activity, int mapType) {
        this.activity = activity;
        // Runs last, before any subclass field initializers.
        initMap(mapType);
    }

    //根据mapType来加载不同地图
    protected abstract void initMap(int mapType);

    //每个事件一个标记, 标记的序号即事件在列表中的位置
    public abstract void initCluster(List<ShootingModel> shootingModels);

    public abstract void refreshSingleMarkerWithoutZoom(int index);

    public abstract void refreshSingleMarkerWithZoom(int index, double latitude, double longitude);

    //移动到当前定位
    public abstract void animateCameraCurrent();

    public abstract void clearMap();

    public Location getCurrentLocation() {
        return mCurrentLocation;
    }

    /**
     * getCurrentLocation returns null until this has been called.
     */
    public void setCurrentLocation(Location mCurrentLocation) {
        this.mCurrentLocation = mCurrentLocation;
    }
}
