package com.zenmebex.base_model.map.map;

import android.content.Context;
import android.location.Location;

import com.zenmebex.base_model.model.ShootingModel;

import java.util.List;

/*
  在已有地图(BaseMap)上展示枪击事件
 */

public abstract class ShootingViewMap {

    public interface OnShootingMapListener {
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

    protected Context context;

    /**
     * The map the events are drawn on; it belongs to the screen that hosts it.
     */
    protected BaseMap baseMap;

    private Location mCurrentLocation;

    public ShootingViewMap(Context context, BaseMap baseMap) {
        this.context = context;
        this.baseMap = baseMap;
    }

    //每个事件一个标记, 标记的序号即事件在列表中的位置
    public abstract void initCluster(List<ShootingModel> shootingModels);

    public abstract void refreshSingleMarkerWithoutZoom(int index);

    public abstract void refreshSingleMarkerWithZoom(int index, double latitude, double longitude);

    //宿主地图被点击时调用, 判断是否点中了事件标记
    public abstract void onMapClick(double latitude, double longitude);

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
