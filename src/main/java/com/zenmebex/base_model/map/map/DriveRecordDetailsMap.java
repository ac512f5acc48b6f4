package com.zenmebex.base_model.map.map;

import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

import com.zenmebex.base_model.bean.DriveStepModel;
import com.zenmebex.base_model.database.DriveProfile;
import com.zenmebex.base_model.util.PoiSearchResultModel;

/*
  行程详情地图，对访问的方法进行统一的封装
 */

public abstract class DriveRecordDetailsMap {

    protected AppCompatActivity activity;

    //构造方法
    public DriveRecordDetailsMap(AppCompatActivity activity, DriveStepModel step, DriveStepModel nextStep, ViewGroup layout, int resourceId) {
        this.activity = activity;
        // step and nextStep are the drive's two ends; no map keeps them. Runs last, before any
        // subclass field initializers.
        initMap(resourceId, layout);
    }

    //在resourceId的容器中加载地图, layout为包含地图的可滚动父布局
    protected abstract void initMap(int resourceId, ViewGroup layout);

    public abstract void addMarker(PoiSearchResultModel poi, String startAddr);

    public abstract void refreshRoute(DriveProfile profile);
}
