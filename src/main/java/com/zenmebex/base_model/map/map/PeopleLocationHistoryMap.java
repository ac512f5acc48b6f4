/*
 * Abstract base for a map of a person's history markers. The constructor keeps only the activity
 * before calling initMap. Subclasses add, refresh and clear markers. Ready, map-click and
 * marker-click events go to the listener set through setListener.
 */
package com.zenmebex.base_model.map.map;

import android.support.v7.app.AppCompatActivity;

public abstract class PeopleLocationHistoryMap {

    public interface OnPeopleLocationHistoryMapClickListener{
        void onMapReady();

        void OnMapClick();

        void onMarkerClick(double latitude, double longitude, int position);
    }

    /**
     * Null until setListener is called.
     */
    protected OnPeopleLocationHistoryMapClickListener listener;

    public void setListener(OnPeopleLocationHistoryMapClickListener listener) {
        this.listener = listener;
    }

    protected AppCompatActivity activity;

    //构造方法
    public PeopleLocationHistoryMap(AppCompatActivity activity, int mapType){
        this.activity = activity;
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

    public abstract void addMark(double lat, double lng, int count);
}
