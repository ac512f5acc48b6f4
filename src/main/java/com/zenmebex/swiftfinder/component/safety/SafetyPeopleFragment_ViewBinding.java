/*
 * Connects a SafetyPeopleFragment's fields to views under its inflated root and forwards taps on
 * the map icon and the reload button to the fragment's handlers. Every lookup is required, so the
 * constructor fails with IllegalStateException if any id is missing from source. unbind clears
 * eight fields and two listeners, then drops the target. A second unbind call throws.
 */
package com.zenmebex.swiftfinder.component.safety;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zenmebex.swiftfinder.R;

public class SafetyPeopleFragment_ViewBinding<T extends SafetyPeopleFragment> implements Unbinder {
    protected T target;
    private View ivMapClick;
    private View tvReloadClick;

    @UiThread
    public SafetyPeopleFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_map, "field 'ivMap' and method 'onMapClick'");
        target.ivMap = Utils.castView(view, R.id.iv_map, "field 'ivMap'", RoundedImageView.class);
        ivMapClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMapClick();
            }
        });
        target.rvPeople = Utils.findRequiredViewAsType(source, R.id.rv_people, "field 'rvPeople'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.tvPeopleNoPermission = Utils.findRequiredViewAsType(source, R.id.tv_people_no_permission, "field 'tvPeopleNoPermission'", TextView.class);
        // MeView and PeopleView are classes from this package, so the view at each id must be an
        // instance of that class or the cast fails.
        target.meView = Utils.findRequiredViewAsType(source, R.id.view_me, "field 'meView'", MeView.class);
        target.peopleView = Utils.findRequiredViewAsType(source, R.id.view_people, "field 'peopleView'", PeopleView.class);
        target.llFailed = Utils.findRequiredViewAsType(source, R.id.ll_failed, "field 'llFailed'", LinearLayout.class);
        target.tvLoading = Utils.findRequiredViewAsType(source, R.id.tv_loading, "field 'tvLoading'", TextView.class);
        // tv_reload has no field on the fragment; its view is held only in tvReloadClick so that
        // unbind can detach the listener.
        view = Utils.findRequiredView(source, R.id.tv_reload, "method 'onReloadClick'");
        tvReloadClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onReloadClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // The target is nulled at the end of unbind, so a repeated call lands here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivMap = null;
        target.rvPeople = null;
        target.swipeRefreshLayout = null;
        target.tvPeopleNoPermission = null;
        target.meView = null;
        target.peopleView = null;
        target.llFailed = null;
        target.tvLoading = null;

        // The listeners capture the fragment, so removing them ends the views' reference to it.
        ivMapClick.setOnClickListener(null);
        ivMapClick = null;
        tvReloadClick.setOnClickListener(null);
        tvReloadClick = null;

        this.target = null;
    }
}
