package com.zenmebex.base_model.map.map;

import android.support.v7.app.AppCompatActivity;

import com.zenmebex.base_model.database.DriveProfile;
import com.zenmebex.base_model.database.SFObjectProfile;

import java.util.List;

/*
  行程历史地图，展示mDriveProfiles中当前位置的行程
 */

public abstract class DriveHistoryMap {

    protected AppCompatActivity activity;

    protected SFObjectProfile objectProfile;

    protected List<DriveProfile> mDriveProfiles;

    /**
     * Index into mDriveProfiles of the drive shown.
     */
    private int position;

    //构造方法
    public DriveHistoryMap(AppCompatActivity activity, int containerId, SFObjectProfile objectProfile, List<DriveProfile> driveProfiles) {
        this.activity = activity;
        this.objectProfile = objectProfile;
        this.mDriveProfiles = driveProfiles;
        // Runs last, before any subclass field initializers.
        initMap(containerId);
    }

    protected abstract void initMap(int containerId);

    //以当前行程为中心,并动画展示标记
    public abstract void showMarksInMapWithAnimate();

    //重新绘制当前行程的路线
    public abstract void refreshPolyline();

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
