/*
 * Abstract base for a map screen that places a point with a radius. Subclasses choose the map in
 * initMap and implement zoom, radius and camera moves. While they do, they read the shared
 * activity, image view, progress value, people model and own location stored here. Camera-idle and
 * location-change events go back through OnAddPlaceMapClickListener. The static helpers turn a
 * radius into a zoom level, turn a radius and zoom into an on-screen length, and convert dp into
 * pixels.
 */
package com.zenmebex.base_model.map.map;

import android.content.res.Resources;
import android.location.Location;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.widget.ImageView;

import com.zenmebex.base_model.model.PeopleModel;
import com.zenmebex.base_model.util.LocalLatLng;

/*
  关注的人地图常用方法类，对访问的方法进行统一的封装
 */

public abstract class AddPlaceMap {

    public interface OnAddPlaceMapClickListener {
        void onCameraIdle();

        void onLocationChange(LocalLatLng localLatLng);
    }

    /**
     * Stays null until setListener is called.
     */
    protected OnAddPlaceMapClickListener listener;

    public void setListener(OnAddPlaceMapClickListener listener) {
        this.listener = listener;
    }

    protected AppCompatActivity activity;

    protected float currentProgress;

    protected PeopleModel peopleModel;

    protected ImageView imageView;

    /**
     * Null until setCurrentLatLng is called; each call replaces it with a new LocalLatLng.
     */
    private LocalLatLng mCurrentLatLng;

    /**
     * Set by the constructor only when the people model and its location are both non-null;
     * otherwise null until setMyLocation.
     */
    private Location mMyLocation;

    /**
     * @param activity        activity
     * @param mapType         使用什么地图
     * @param imageView       绑定imageView的控件
     * @param currentProgress 当前进度
     * @param peopleModel     次页面关注的人的信息，可以为null
     */
    public AddPlaceMap(AppCompatActivity activity, int mapType, ImageView imageView, float currentProgress, PeopleModel peopleModel) {
        this.activity = activity;
        this.imageView = imageView;
        this.currentProgress = currentProgress;
        this.peopleModel = peopleModel;
        if (peopleModel != null && peopleModel.getLocation() != null) {
            // Only latitude and longitude are copied into the new Location; its other fields keep
            // their defaults.
            Location location = new Location("place");
            location.setLatitude(peopleModel.getLocation().getLa());
            location.setLongitude(peopleModel.getLocation().getLo());
            mMyLocation = location;
        }
        // Called last, so every field above is set when initMap runs, but no subclass field
        // initializer or constructor body has run yet.
        initMap(mapType);
    }

    /**
     * 根据mapType来加载不同地图
     *
     * @param mapType
     */
    protected abstract void initMap(int mapType);

    /**
     * 改变预览效果
     */
    public abstract void changeZoom();

    /**
     * 改变地图上半径大小
     */
    public abstract void changeRadius();

    /**
     * 点击自己定位的圈圈去到定位点,并不改变缩放
     */
    public abstract void mapLocatorClick();

    /**
     * 动画移动到指定点并且不改变缩放等级
     */
    public abstract void animateCameraWithoutZoom(double lat, double lng);


    //通过半径计算地图缩放等级
    public static float getZoomByLatlng(float latitude, float width, float offset) {
        // Example: latitude 0 and width 1000 give 40075017 / 4000 ≈ 10018.75, whose base-2 log
        // below is about 13.29. A width of 0 gives Infinity, so the capped offset is returned.
        double mDoubleZoomNumber = Math.cos(Math.toRadians(latitude)) * 40075017 / (2.0 * (width * 2));
        double value = Math.log(mDoubleZoomNumber) / Math.log(2);
        if (offset < 1) offset = 1; //process exception
        // The offset is held to 1..18 and caps the result, but the computed value has no lower
        // bound, so a large width can return less than 1.
        return (float) Math.min(offset > 18 ? 18 : offset, value);
    }

    //根据半径以及缩放值获取半径在地图上的真实长度
    public static int getWidth(float radius, double lat, float zoom) {
        // Feeding in the uncapped zoom that getZoomByLatlng gives for the same radius and latitude
        // yields 64. Example: radius 1000, latitude 0, zoom 10 give 262144000 / 40075017 ≈ 6.54,
        // rounded to 7.
        return (int) Math.round(radius / (Math.cos(Math.toRadians(lat)) * 40075017)
                * (256 * Math.pow(2, zoom)));
    }

    //dp转px
    public static float dpToPx(Resources resources, float dp) {
        // With a display density of 2.0, 10 dp becomes 20 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp,
                resources.getDisplayMetrics());
    }


    public float getCurrentProgress() {
        return currentProgress;
    }

    public void setCurrentProgress(float currentProgress) {
        this.currentProgress = currentProgress;
    }

    public LocalLatLng getCurrentLatLng() {
        return mCurrentLatLng;
    }

    public void setCurrentLatLng(double lat, double lng) {
        this.mCurrentLatLng = new LocalLatLng(lat, lng);
    }

    public Location getMyLocation() {
        return mMyLocation;
    }

    public void setMyLocation(Location myLocation) {
        this.mMyLocation = myLocation;
    }
}
