/*
 * Connects ShootHeaderView's layout to its fields and click handlers. The constructor resolves six
 * required views and casts the four clickable ones to TextView for the tv1 to tv4 fields. Each of
 * those four gets a debouncing listener that calls lastClick, lastTwoClick, lastThreeClick or
 * lastOneYearClick, and the same four views are kept privately so unbind can remove their
 * listeners. unbind clears the fields and listeners and throws if called again.
 */
package com.zenmebex.swiftfinder.component.abroad;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

public class ShootHeaderView_ViewBinding<T extends ShootHeaderView> implements Unbinder {
    protected T target;

    private View last24HourView;
    private View last48HourView;
    private View last72HourView;
    private View lastYearView;

    @UiThread
    public ShootHeaderView_ViewBinding(final T target, View source) {
        this.target = target;

        target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", TabLayout.class);
        // One lookup serves both a field and a handler; castView throws if the view found under
        // this id is not a TextView.
        View viewSource = Utils.findRequiredView(source, R.id.tv_last_24_hour, "field 'tv1' and method 'lastClick'");
        target.tv1 = Utils.castView(viewSource, R.id.tv_last_24_hour, "field 'tv1'", TextView.class);
        last24HourView = viewSource;
        // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap normally
        // reaches lastClick once.
        viewSource.setOnClickListener(new DebouncingOnClickListener()  {
            @Override
            public void doClick(View p0) {
                target.lastClick();
            }
        });

        viewSource = Utils.findRequiredView(source, R.id.tv_last_48_hour, "field 'tv2' and method 'lastTwoClick'");
        target.tv2 = Utils.castView(viewSource, R.id.tv_last_48_hour, "field 'tv2'", TextView.class);
        last48HourView = viewSource;
        viewSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.lastTwoClick();
            }
        });

        viewSource = Utils.findRequiredView(source, R.id.tv_last_72_hour, "field 'tv3' and method 'lastThreeClick'");
        target.tv3 = Utils.castView(viewSource, R.id.tv_last_72_hour, "field 'tv3'", TextView.class);
        last72HourView = viewSource;
        viewSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.lastThreeClick();
            }
        });

        // ll has no click handler; the header only toggles its visibility when tabs change.
        target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);

        viewSource = Utils.findRequiredView(source, R.id.tv_last_one_year, "field 'tv4' and method 'lastOneYearClick'");
        target.tv4 = Utils.castView(viewSource, R.id.tv_last_one_year, "field 'tv4'", TextView.class);
        lastYearView = viewSource;
        viewSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.lastOneYearClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Capturing target locally first lets the null check catch a second unbind before anything
        // is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tablayout = null;
        target.tv1 = null;
        target.tv2 = null;
        target.tv3 = null;
        target.ll = null;
        target.tv4 = null;

        // Each stored view has its listener removed before the reference is dropped, so no tap can
        // reach a header that has been unbound.
        last24HourView.setOnClickListener(null);
        last24HourView = null;
        last48HourView.setOnClickListener(null);
        last48HourView = null;
        last72HourView.setOnClickListener(null);
        last72HourView = null;
        lastYearView.setOnClickListener(null);
        lastYearView = null;

        this.target = null;
    }
}
