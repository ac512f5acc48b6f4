/*
 * Binds the car locator fragment's layout to twenty-two view fields and nine click targets through
 * ButterKnife. Six of the clickable views feed one shared onClick(View) in the fragment, which
 * receives the tapped view so it can tell them apart. The share, history and camera views each
 * call their own no-argument handler. The camera view is bound for its click only and gets no
 * field. unbind() clears the twenty-two fields, then detaches and drops all nine listeners, and a
 * second call throws.
 */
package com.zenmebex.swiftfinder.component.devicedetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.view.RoundImageView;

public class CarLocatorFragment_ViewBinding<T extends CarLocatorFragment> implements Unbinder {
    protected T target;

    /**
     * Each of these holds a clickable view only so unbind() can detach its listener; the
     * fragment's fields alone cannot serve, because one clickable view has no field.
     */
    private View viewTakePhoto;

    private View viewSetTimer;

    private View viewMapviewHolder;

    private View viewSatelliteStatus;

    private View viewLocationDetails;

    private View viewMapViewZoom;

    private View viewShareLocation;

    private View viewHistoryLocation;

    private View viewLocationDetailCamera;

    @UiThread
    public CarLocatorFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // A single lookup feeds both the ivTakePhoto field and its click; castView requires a
        // RoundImageView there.
        view = Utils.findRequiredView(source, R.id.iv_take_photo, "field 'ivTakePhoto' and method 'onClick'");
        target.ivTakePhoto = Utils.castView(view, R.id.iv_take_photo, "field 'ivTakePhoto'", RoundImageView.class);
        viewTakePhoto = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The tapped view is passed through, so the shared onClick can branch on which of
                // its six sources fired.
                target.onClick(v);
            }
        });
        target.tvDrivingTips = Utils.findRequiredViewAsType(source, R.id.tv_driving_tips, "field 'tvDrivingTips'", TextView.class);
        // Bound as a plain View with no cast, so any view class at this id is accepted.
        target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
        target.rlDrivingMode = Utils.findRequiredViewAsType(source, R.id.rl_driving_mode, "field 'rlDrivingMode'", RelativeLayout.class);
        target.tvVoltage = Utils.findRequiredViewAsType(source, R.id.tv_voltage, "field 'tvVoltage'", TextView.class);
        target.rlVoltage = Utils.findRequiredViewAsType(source, R.id.rl_voltage, "field 'rlVoltage'", RelativeLayout.class);
        target.tvLastParked = Utils.findRequiredViewAsType(source, R.id.tv_last_parked, "field 'tvLastParked'", TextView.class);
        target.tvLastParkedTime = Utils.findRequiredViewAsType(source, R.id.tv_last_parked_time, "field 'tvLastParkedTime'", TextView.class);
        // Second of the six views routed to the shared onClick(View).
        view = Utils.findRequiredView(source, R.id.tv_set_timer, "field 'tvSetTimer' and method 'onClick'");
        target.tvSetTimer = Utils.castView(view, R.id.tv_set_timer, "field 'tvSetTimer'", TextView.class);
        viewSetTimer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.rlParked = Utils.findRequiredViewAsType(source, R.id.rl_parked, "field 'rlParked'", RelativeLayout.class);
        target.rlCarStatus = Utils.findRequiredViewAsType(source, R.id.rl_car_status, "field 'rlCarStatus'", RelativeLayout.class);
        // The map area is a FrameLayout; a different container class at this id would throw while
        // binding.
        target.fragmentSFMap = Utils.findRequiredViewAsType(source, R.id.fragmentSFMap, "field 'fragmentSFMap'", FrameLayout.class);
        // Third source for the shared onClick(View), bound with the ImageView class.
        view = Utils.findRequiredView(source, R.id.imageMapviewHolder, "field 'imageMapviewHolder' and method 'onClick'");
        target.imageMapviewHolder = Utils.castView(view, R.id.imageMapviewHolder, "field 'imageMapviewHolder'", ImageView.class);
        viewMapviewHolder = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Fourth source for the shared onClick(View).
        view = Utils.findRequiredView(source, R.id.imageSatelliteStatus, "field 'imageSatelliteStatus' and method 'onClick'");
        target.imageSatelliteStatus = Utils.castView(view, R.id.imageSatelliteStatus, "field 'imageSatelliteStatus'", ImageView.class);
        viewSatelliteStatus = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Fifth source for the shared onClick(View), bound as a TextView.
        view = Utils.findRequiredView(source, R.id.tv_location_details, "field 'tvLocationDetails' and method 'onClick'");
        target.tvLocationDetails = Utils.castView(view, R.id.tv_location_details, "field 'tvLocationDetails'", TextView.class);
        viewLocationDetails = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Sixth and last source for the shared onClick(View).
        view = Utils.findRequiredView(source, R.id.imageMapViewZoom, "field 'imageMapViewZoom' and method 'onClick'");
        target.imageMapViewZoom = Utils.castView(view, R.id.imageMapViewZoom, "field 'imageMapViewZoom'", ImageView.class);
        viewMapViewZoom = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.layoutMapWrap = Utils.findRequiredViewAsType(source, R.id.layoutMapWrap, "field 'layoutMapWrap'", RelativeLayout.class);
        // From here the handlers take no argument, so they cannot tell which view fired and need
        // no id check.
        view = Utils.findRequiredView(source, R.id.iv_share_location, "field 'ivShareLocation' and method 'onShareLocationClick'");
        target.ivShareLocation = Utils.castView(view, R.id.iv_share_location, "field 'ivShareLocation'", ImageView.class);
        viewShareLocation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShareLocationClick();
            }
        });
        // The history view calls onLocationHistoryClick() directly instead of the shared onClick.
        view = Utils.findRequiredView(source, R.id.iv_history_location, "field 'ivHistoryLocation' and method 'onLocationHistoryClick'");
        target.ivHistoryLocation = Utils.castView(view, R.id.iv_history_location, "field 'ivHistoryLocation'", ImageView.class);
        viewHistoryLocation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLocationHistoryClick();
            }
        });
        // These three fields keep their underscore names exactly as declared in the fragment;
        // renaming either side breaks the binding.
        target.ll_sheet_root_shooting = Utils.findRequiredViewAsType(source, R.id.ll_sheet_root_shooting, "field 'll_sheet_root_shooting'", LinearLayout.class);
        target.iv_safety = Utils.findRequiredViewAsType(source, R.id.iv_safety, "field 'iv_safety'", ImageView.class);
        target.iv_safety_fg = Utils.findRequiredViewAsType(source, R.id.iv_safety_fg, "field 'iv_safety_fg'", ImageView.class);
        // Bound for its method only, so unlike the other eight clickable views it sets no fragment
        // field and exists here only through viewLocationDetailCamera.
        view = Utils.findRequiredView(source, R.id.iv_location_detail_camera, "method 'onLocationDetailCameraClick'");
        viewLocationDetailCamera = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLocationDetailCameraClick();
            }
        });
    }

    /**
     * Meant to run once, when the fragment's views are torn down; the fragment must not touch
     * these fields after this returns.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // The field clears mirror the constructor's assignments one for one; a field added there
        // needs a matching clear here.
        target.ivTakePhoto = null;
        target.tvDrivingTips = null;
        target.view = null;
        target.rlDrivingMode = null;
        target.tvVoltage = null;
        target.rlVoltage = null;
        target.tvLastParked = null;
        target.tvLastParkedTime = null;
        target.tvSetTimer = null;
        target.rlParked = null;
        target.rlCarStatus = null;
        target.fragmentSFMap = null;
        target.imageMapviewHolder = null;
        target.imageSatelliteStatus = null;
        target.tvLocationDetails = null;
        target.imageMapViewZoom = null;
        target.layoutMapWrap = null;
        target.ivShareLocation = null;
        target.ivHistoryLocation = null;
        target.ll_sheet_root_shooting = null;
        target.iv_safety = null;
        target.iv_safety_fg = null;

        // All nine listeners are detached, including the camera one that has no fragment field, so
        // no stale view can call into the fragment.
        viewTakePhoto.setOnClickListener(null);
        viewTakePhoto = null;
        viewSetTimer.setOnClickListener(null);
        viewSetTimer = null;
        viewMapviewHolder.setOnClickListener(null);
        viewMapviewHolder = null;
        viewSatelliteStatus.setOnClickListener(null);
        viewSatelliteStatus = null;
        viewLocationDetails.setOnClickListener(null);
        viewLocationDetails = null;
        viewMapViewZoom.setOnClickListener(null);
        viewMapViewZoom = null;
        viewShareLocation.setOnClickListener(null);
        viewShareLocation = null;
        viewHistoryLocation.setOnClickListener(null);
        viewHistoryLocation = null;
        viewLocationDetailCamera.setOnClickListener(null);
        viewLocationDetailCamera = null;

        // Clearing target last is what makes a second unbind() hit the "Bindings already cleared."
        // check.
        this.target = null;
    }
}
