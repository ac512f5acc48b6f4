/*
 * Connects AddPlaceActivity to its layout. The constructor finds each required view by id, stores
 * it in the matching activity field, and gives each clickable one a debouncing listener that calls
 * the activity's handler. Every view that got a listener is also kept in a field here so unbind
 * can detach it. unbind clears the activity fields and the listeners and works only once; a second
 * call throws IllegalStateException.
 */
package com.zenmebex.swiftfinder.component.family;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.component.family.model.NhChartView;

public class AddPlaceActivity_ViewBinding<T extends AddPlaceActivity> implements Unbinder {
    /**
     * The activity being bound; unbind sets it to null, which is how a repeated unbind is
     * detected.
     */
    protected T target;

    /**
     * Views that received click listeners, kept only so unbind can remove those listeners.
     */
    private View view2131296598;
    private View view2131296650;
    private View view2131296819;
    private View view2131296604;
    private View view2131297432;
    private View view2131296634;
    private View view2131296759;

    @UiThread
    public AddPlaceActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing from source, and the description string
        // names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onCloseClick'");
        target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
        view2131296598 = view;
        // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap does not run the
        // handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloseClick();
            }
        });
        // iv_place is both a field and a click target; iv_down below has no field and calls the
        // same onPlaceClick.
        view = Utils.findRequiredView(source, R.id.iv_place, "field 'ivPlace' and method 'onPlaceClick'");
        target.ivPlace = Utils.castView(view, R.id.iv_place, "field 'ivPlace'", ImageView.class);
        view2131296650 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPlaceClick();
            }
        });
        // Views used only as fields, with no click handler, are found and cast in one step.
        target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
        target.tvAddressShort = Utils.findRequiredViewAsType(source, R.id.tv_address_short, "field 'tvAddressShort'", TextView.class);
        target.tvAddressDetail = Utils.findRequiredViewAsType(source, R.id.tv_address_detail, "field 'tvAddressDetail'", TextView.class);
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekBar'", AppCompatSeekBar.class);
        target.tvRadius = Utils.findRequiredViewAsType(source, R.id.tv_radius, "field 'tvRadius'", TextView.class);
        target.ivPlaceRadius = Utils.findRequiredViewAsType(source, R.id.iv_place_radius, "field 'ivPlaceRadius'", ImageView.class);
        // The clicks of nhView reach onNhClick, which ignores them until a neighbourhood has
        // loaded.
        view = Utils.findRequiredView(source, R.id.nh_view, "field 'nhView' and method 'onNhClick'");
        target.nhView = Utils.castView(view, R.id.nh_view, "field 'nhView'", NhView.class);
        view2131296819 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNhClick();
            }
        });
        target.nhChartView = Utils.findRequiredViewAsType(source, R.id.nh_chart_view, "field 'nhChartView'", NhChartView.class);
        target.llSheetRoot = Utils.findRequiredViewAsType(source, R.id.ll_sheet_root, "field 'llSheetRoot'", LinearLayout.class);
        target.rl_root = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rl_root'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_down, "method 'onPlaceClick'");
        view2131296604 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPlaceClick();
            }
        });
        // The save button has no field in the activity; only its listener reference is kept here.
        view = Utils.findRequiredView(source, R.id.tv_save, "method 'addPlace'");
        view2131297432 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addPlace();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_map_locator, "method 'onMapLocatorClick'");
        view2131296634 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMapLocatorClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_search_view, "method 'onSearchViewClick'");
        view2131296759 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSearchViewClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind, since target is cleared at the end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Activity view fields are cleared so the activity no longer holds the views after
        // unbinding.
        target.ivClose = null;
        target.ivPlace = null;
        target.etAddress = null;
        target.tvAddressShort = null;
        target.tvAddressDetail = null;
        target.seekBar = null;
        target.tvRadius = null;
        target.ivPlaceRadius = null;
        target.nhView = null;
        target.nhChartView = null;
        target.llSheetRoot = null;
        target.rl_root = null;

        // Listeners are removed before the references are dropped, so later clicks no longer reach
        // the activity.
        view2131296598.setOnClickListener(null);
        view2131296598 = null;
        view2131296650.setOnClickListener(null);
        view2131296650 = null;
        view2131296819.setOnClickListener(null);
        view2131296819 = null;
        view2131296604.setOnClickListener(null);
        view2131296604 = null;
        view2131297432.setOnClickListener(null);
        view2131297432 = null;
        view2131296634.setOnClickListener(null);
        view2131296634 = null;
        view2131296759.setOnClickListener(null);
        view2131296759 = null;

        this.target = null;
    }
}
