/*
 * Abstract base for a map of NcovModel points. The constructor stores the activity and calls
 * initMap. Subclasses then place, refresh and cluster markers, show medical and isolation point
 * lists, and add or remove a layer read from a GeoJSON file. Map readiness and taps go out through
 * OnNcovMapListener, and camera moves can report completion through MoveCallback.
 */
package com.zenmebex.base_model.map.map;

import android.location.Location;
import android.support.v7.app.AppCompatActivity;

import com.zenmebex.base_model.model.NcovModel;

import java.io.File;
import java.util.List;

/*
  新型冠状病毒地图
 */

public abstract class NcovMap {

    public interface MoveCallback {
        void onFinish();
    }

    public interface OnNcovMapListener {
        void onMapReady();

        void onMapClick();

        /**
         * A marker tap reports its coordinates along with an areas array and a count.
         */
        void onMarkerClick(double latitude, double longitude, String[] areas, int count);
    }

    protected OnNcovMapListener listener;

    public void setListener(OnNcovMapListener listener) {
        this.listener = listener;
    }

    protected AppCompatActivity activity;

    /**
     * Null until setCurrentLocation; animateCameraCurrent takes its location as a parameter
     * instead of reading this field.
     */
    private Location mCurrentLocation;

    /**
     * Never assigned in this class, so it is null unless a subclass sets it.
     */
    protected MoveCallback callbackListener;

    //构造方法
    public NcovMap(AppCompatActivity activity, int mapType) {
        this.activity = activity;
        // Only the activity is set before initMap runs.
        initMap(mapType);
    }

    //根据mapType来加载不同地图
    protected abstract void initMap(int mapType);

    //以当前定位为中心，展示病毒标记
    public abstract void showVirusMarksInMap();

    //以当前定位为中心,并动画展示标记
    public abstract void showMarksInMapWithAnimate();

    public abstract void refreshSingleMarkerWithoutZoom(int index);

    public abstract void refreshSingleMarkerWithZoom(int index, double latitude, double longitude);

    public abstract void refreshSingleMarkerWithZoomAndCallback(int index, double latitude, double longitude, MoveCallback callback);

    public abstract void refreshMarks();

    public abstract void refreshMarker();

    public abstract void clearMap();

    public abstract void animateCameraCurrent(Location location);

    public Location getCurrentLocation() {
        return mCurrentLocation;
    }

    public void setCurrentLocation(Location mCurrentLocation) {
        this.mCurrentLocation = mCurrentLocation;
    }

    public abstract void showMedicalMarker(List<NcovModel> medicalPoints);

    public abstract void showIsolationMarker(List<NcovModel> isolationPoints);

    public abstract void addGeoLayer(File geoJsonFile);

    public abstract void removeGeoLayer();

    public abstract void showMarkWithMinDistance(double minLatitude, double minLongitude);

    public abstract void initCluster(List<NcovModel> allPoints, Location location);
}
