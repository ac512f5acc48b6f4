/*
 * Abstract base for a map screen that edits an existing point, starting from the LocalLatLng
 * passed to the constructor. Subclasses choose the map in initMap and implement zoom, radius and
 * camera moves using the shared activity, image view, progress and people model. Map idle and
 * click events go out through OnEditPlaceMapClickListener. The static helpers convert a radius to
 * a zoom level and back to an on-screen length, and turn dp into pixels.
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

public abstract class EditPlaceMap {

    public interface OnEditPlaceMapClickListener {
        void onCameraIdle();

        void onMapClick();
    }

    protected OnEditPlaceMapClickListener listener;

    public void setListener(OnEditPlaceMapClickListener listener) {
        this.listener = listener;
    }

    protected AppCompatActivity activity;

    protected float currentProgress;

    protected ImageView imageView;

    protected PeopleModel peopleModel;

    /**
     * Starts as the latLng given to the constructor, which may be null; setCurrentLatLng replaces
     * it with a new object.
     */
    private LocalLatLng mCurrentLatLng;

    /**
     * The constructor does not set it, so it is null until setMyLocation is called.
     */
    private Location mMyLocation;

    /**
     * 构造器
     *
     * @param activity        activity
     * @param mapType         使用什么地图
     * @param currentProgress 当前进度
     */
    public EditPlaceMap(AppCompatActivity activity, int mapType, float currentProgress, LocalLatLng latLng, ImageView imageView, PeopleModel model) {
        this.activity = activity;
        this.currentProgress = currentProgress;
        this.imageView = imageView;
        this.mCurrentLatLng = latLng;
        this.peopleModel = model;
        // initMap runs before any subclass field initializer or constructor body, so only the
        // fields assigned above are ready.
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
        // Example: latitude 60 (cosine 0.5) and width 500 give 0.5 × 40075017 / 2000 ≈ 10018.75,
        // about 13.29 after the log below.
        double mDoubleZoomNumber = Math.cos(Math.toRadians(latitude)) * 40075017 / (2.0 * (width * 2));
        double value = Math.log(mDoubleZoomNumber) / Math.log(2);
        if (offset < 1) offset = 1; //process exception
        // An offset of 20 is cut to 18 and an offset of 0.5 is raised to 1; with the value above
        // they return 13.29 and 1.
        return (float) Math.min(offset > 18 ? 18 : offset, value);
    }

    //根据半径以及缩放值获取半径在地图上的真实长度
    public static int getWidth(float radius, double lat, float zoom) {
        // Example: radius 500, latitude 60, zoom 12 give 524288000 / 20037508.5 ≈ 26.17, rounded
        // to 26; each added zoom step doubles the result.
        return (int) Math.round(radius / (Math.cos(Math.toRadians(lat)) * 40075017)
                * (256 * Math.pow(2, zoom)));
    }

    //dp转px
    public static float dpToPx(Resources resources, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp,
                resources.getDisplayMetrics());
    }


    /**
     * There is no matching getter here; subclasses read the protected field.
     */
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
