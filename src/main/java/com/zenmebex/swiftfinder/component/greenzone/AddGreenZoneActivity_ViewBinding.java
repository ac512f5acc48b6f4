/*
 * Connects AddGreenZoneActivity to its inflated layout. The constructor looks up eight views and
 * assigns them to the activity's fields. It also attaches debounced click listeners on six views
 * that call the activity's handlers: place type, close, save, map locator and search. Each
 * clickable view is kept in a field so that unbind can remove its listener, after which every
 * activity field and the target reference are cleared.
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

public class AddGreenZoneActivity_ViewBinding<T extends AddGreenZoneActivity> implements Unbinder {
    protected T target;

    private View viewIvPlace;

    private View viewIvClose;

    private View viewIvDown;

    private View viewTvSave;

    private View viewIvMapLocator;

    private View viewLlSearchView;

    @UiThread
    public AddGreenZoneActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // iv_place is both a bound field and a click target, so it is looked up once, cast for the
        // field, and the same view is kept for unbind.
        view = Utils.findRequiredView(source, R.id.iv_place, "field 'ivPlace' and method 'onPlaceClick'");
        target.ivPlace = Utils.castView(view, R.id.iv_place, "field 'ivPlace'", ImageView.class);
        viewIvPlace = view;
        // A debounced listener drops a repeat tap that arrives before the first one is handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPlaceClick();
            }
        });
        // Each required lookup throws if the id is missing from the layout or the view has the
        // wrong type, so a layout change fails at bind time rather than later with a null field.
        target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
        target.tvAddressShort = Utils.findRequiredViewAsType(source, R.id.tv_address_short, "field 'tvAddressShort'", TextView.class);
        target.tvAddressDetail = Utils.findRequiredViewAsType(source, R.id.tv_address_detail, "field 'tvAddressDetail'", TextView.class);
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekBar'", AppCompatSeekBar.class);
        target.tvRadius = Utils.findRequiredViewAsType(source, R.id.tv_radius, "field 'tvRadius'", TextView.class);
        target.ivPlaceRadius = Utils.findRequiredViewAsType(source, R.id.iv_place_radius, "field 'ivPlaceRadius'", ImageView.class);
        target.rl_root = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rl_root'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onCloseClick'");
        viewIvClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCloseClick();
            }
        });
        // iv_down calls the same onPlaceClick as iv_place, so both open the place type popup.
        view = Utils.findRequiredView(source, R.id.iv_down, "method 'onPlaceClick'");
        viewIvDown = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPlaceClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_save, "method 'addPlace'");
        viewTvSave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.addPlace();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_map_locator, "method 'onMapLocatorClick'");
        viewIvMapLocator = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMapLocatorClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_search_view, "method 'onSearchViewClick'");
        viewLlSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSearchViewClick();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind call throws, because target is set to null at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        // Clearing the fields lets the activity drop its references to the layout's views.
        target.ivPlace = null;
        target.etAddress = null;
        target.tvAddressShort = null;
        target.tvAddressDetail = null;
        target.seekBar = null;
        target.tvRadius = null;
        target.ivPlaceRadius = null;
        target.rl_root = null;

        // Listeners are removed before the references are dropped, because each anonymous listener
        // holds target and would otherwise stay attached to its view.
        viewIvPlace.setOnClickListener(null);
        viewIvPlace = null;
        viewIvClose.setOnClickListener(null);
        viewIvClose = null;
        viewIvDown.setOnClickListener(null);
        viewIvDown = null;
        viewTvSave.setOnClickListener(null);
        viewTvSave = null;
        viewIvMapLocator.setOnClickListener(null);
        viewIvMapLocator = null;
        viewLlSearchView.setOnClickListener(null);
        viewLlSearchView = null;

        this.target = null;
    }
}
