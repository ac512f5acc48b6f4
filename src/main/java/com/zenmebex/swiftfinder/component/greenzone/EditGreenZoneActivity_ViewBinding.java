/*
 * Connects EditGreenZoneActivity to its layout. The constructor looks up each view in source,
 * stores eight of them in the activity's fields and routes clicks on six views to its handler
 * methods. unbind reverses this by nulling those fields and detaching the listeners, and it can
 * succeed only once per binding.
 */
package com.zenmebex.swiftfinder.component.greenzone;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

public class EditGreenZoneActivity_ViewBinding<T extends EditGreenZoneActivity> implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value marks the binding as already
     * released.
     */
    protected T target;
    /**
     * The clickable views are kept only so that unbind can remove their listeners.
     */
    private View ivPlaceView;
    private View ivCloseView;
    private View ivDownView;
    private View tvSaveView;
    private View ivMapLocatorView;
    private View llSearchViewView;

    @UiThread
    public EditGreenZoneActivity_ViewBinding(T target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the given description when the id is absent from the layout,
        // so every id used here must exist in it.
        view = Utils.findRequiredView(source, R.id.iv_place, "field 'ivPlace' and method 'onPlaceClick'");
        target.ivPlace = Utils.castView(view, R.id.iv_place, "field 'ivPlace'", ImageView.class);
        ivPlaceView = view;
        // DebouncingOnClickListener ignores a click that follows another too closely, so a double
        // tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onPlaceClick();
            }
        });
        target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
        target.tvAddressShort = Utils.findRequiredViewAsType(source, R.id.tv_address_short, "field 'tvAddressShort'", TextView.class);
        target.tvAddressDetail = Utils.findRequiredViewAsType(source, R.id.tv_address_detail, "field 'tvAddressDetail'", TextView.class);
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekBar'", AppCompatSeekBar.class);
        target.tvRadius = Utils.findRequiredViewAsType(source, R.id.tv_radius, "field 'tvRadius'", TextView.class);
        target.ivPlaceRadius = Utils.findRequiredViewAsType(source, R.id.iv_place_radius, "field 'ivPlaceRadius'", ImageView.class);
        target.rl_root = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rl_root'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onCloseClick'");
        ivCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onCloseClick();
            }
        });
        // iv_down is routed to the same onPlaceClick as iv_place.
        view = Utils.findRequiredView(source, R.id.iv_down, "method 'onPlaceClick'");
        ivDownView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onPlaceClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_save, "method 'addPlace'");
        tvSaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.addPlace();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_map_locator, "method 'onMapLocatorClick'");
        ivMapLocatorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onMapLocatorClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_search_view, "method 'onSearchViewClick'");
        llSearchViewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onSearchViewClick();
            }
        });
    }

    /**
     * CallSuper requires any override to call this method.
     */
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call to unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivPlace = null;
        target.etAddress = null;
        target.tvAddressShort = null;
        target.tvAddressDetail = null;
        target.seekBar = null;
        target.tvRadius = null;
        target.ivPlaceRadius = null;
        target.rl_root = null;
        // Each listener is removed before its view reference is dropped, so the views no longer
        // reach the activity.
        ivPlaceView.setOnClickListener(null);
        ivPlaceView = null;
        ivCloseView.setOnClickListener(null);
        ivCloseView = null;
        ivDownView.setOnClickListener(null);
        ivDownView = null;
        tvSaveView.setOnClickListener(null);
        tvSaveView = null;
        ivMapLocatorView.setOnClickListener(null);
        ivMapLocatorView = null;
        llSearchViewView.setOnClickListener(null);
        llSearchViewView = null;

        this.target = null;
    }
}
