/*
 * Connects LocationHistoryActivity's fields to views looked up by ID in the source view. It gives
 * five clickable views (right and left arrows, the history switch, the delete-all text and the map
 * zoom icon) debouncing listeners that call the matching activity methods. Each of these clickable
 * views is kept in its own field so that unbind can later detach its listener. unbind clears the
 * eight bound fields, removes all five listeners and drops the target, after which a repeated call
 * throws.
 */
package com.zenmebex.swiftfinder.component.locationhistory;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

public class LocationHistoryActivity_ViewBinding<T extends LocationHistoryActivity> implements Unbinder {
    protected T target;

    /**
     * Each of these fields keeps one clicked view so that unbind can remove its listener; all five
     * are set in the constructor.
     */
    private View rightClickView;

    private View leftClickView;

    private View historySwitchClickView;

    private View deleteAllClickView;

    private View mapZoomClickView;


    @UiThread
    public LocationHistoryActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.rvLocation = Utils.findRequiredViewAsType(source, R.id.rv_location, "field 'rvLocation'", RecyclerView.class);
        target.rlAddress = Utils.findRequiredViewAsType(source, R.id.rl_location_detail, "field 'rlAddress'", RelativeLayout.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_location_address, "field 'tvAddress'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        // The local view variable is reused for every lookup, so each view is saved to its own
        // field before the variable is reassigned.
        View view = Utils.findRequiredView(source, R.id.iv_right, "field 'ivRight' and method 'onRightClick'");
        target.ivRight = Utils.castView(view, R.id.iv_right, "field 'ivRight'", ImageView.class);
        rightClickView = view;

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onRightClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onLeftClick'");
        target.ivLeft = Utils.castView(view, R.id.iv_left, "field 'ivLeft'", ImageView.class);
        leftClickView = view;

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onLeftClick();
            }
        });
        // The switch is wired with a click listener rather than a checked-change listener, so
        // onEnableHistoryChecked runs on taps.
        view = Utils.findRequiredView(source, R.id.history_switch, "field 'history_switch' and method 'onEnableHistoryChecked'");
        target.history_switch = Utils.castView(view, R.id.history_switch, "field 'history_switch'", SwitchCompat.class);
        historySwitchClickView = view;

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onEnableHistoryChecked();
            }
        });
        // The description names both the field and the method, and it appears in the error raised
        // if the view is absent from the layout.
        view = Utils.findRequiredView(source, R.id.tv_delete_all, "field 'tv_delete_all' and method 'onDeleteAllClick'");
        target.tv_delete_all = Utils.castView(view, R.id.tv_delete_all, "field 'tv_delete_all'", TextView.class);
        deleteAllClickView=view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onDeleteAllClick();
            }
        });
        // The zoom icon has no activity field and gets only a click handler, so unbind detaches
        // its listener but has no field to clear.
        view = Utils.findRequiredView(source, R.id.iv_map_zoom, "method 'onZoomClick'");
        mapZoomClickView=view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onZoomClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Clearing the target at the end of unbind makes a second call throw here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        // Clears all eight view fields so the activity holds no views after unbinding.
        target.rvLocation = null;
        target.rlAddress = null;
        target.tvAddress = null;
        target.tvTime = null;
        target.ivRight = null;
        target.ivLeft = null;
        target.history_switch = null;
        target.tv_delete_all=null;

        // Each listener holds the target, so it is removed before that view reference is dropped.
        rightClickView.setOnClickListener(null);
        rightClickView = null;

        leftClickView.setOnClickListener(null);
        leftClickView = null;

        historySwitchClickView.setOnClickListener(null);
        historySwitchClickView = null;

        deleteAllClickView.setOnClickListener(null);
        deleteAllClickView =null;

        mapZoomClickView.setOnClickListener(null);
        mapZoomClickView =null;

        // A null target marks these bindings as cleared.
        this.target = null;
    }
}
