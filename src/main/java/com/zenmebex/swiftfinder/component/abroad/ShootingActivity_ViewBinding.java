/*
 * Connects ShootingActivity's layout to its fields and click handlers. The constructor resolves
 * thirteen required views into the activity's fields, plus the bottom-sheet close view, which has
 * a handler but no field. Four views get debouncing listeners that call closeActivity,
 * onRightClick, onLeftClick and closeBottomDialog, and those four are kept privately so unbind can
 * detach them. unbind clears every field and listener once; a second call throws.
 */
package com.zenmebex.swiftfinder.component.abroad;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

public class ShootingActivity_ViewBinding<T extends ShootingActivity> implements Unbinder {
    /**
     * The activity being bound; it is null after unbind, which is what the guard there checks.
     */
    protected T target;

    private View closeActivityView;
    private View rightClickView;
    private View leftClickView;
    private View closeBottomView;

    @UiThread
    public ShootingActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an IllegalStateException naming the quoted field when the
        // id is missing, and also fails if the view is not a ShootHeaderView.
        target.shootHeaderView = Utils.findRequiredViewAsType(source, R.id.shoot_header_view, "field 'shootHeaderView'", ShootHeaderView.class);

        // iv_close is both a field and a click target, so the view is found once and then cast for
        // the field.
        View viewSource = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'closeActivity'");
        target.ivClose = Utils.castView(viewSource, R.id.iv_close, "field 'ivClose'", ImageView.class);
        closeActivityView = viewSource;
        viewSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.closeActivity();
            }
        });

        target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvMiles = Utils.findRequiredViewAsType(source, R.id.tv_miles, "field 'tvMiles'", TextView.class);
        target.tvDied = Utils.findRequiredViewAsType(source, R.id.tv_died, "field 'tvDied'", TextView.class);
        target.tvHurt = Utils.findRequiredViewAsType(source, R.id.tv_hurt, "field 'tvHurt'", TextView.class);
        target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
        // The activity later builds mBehavior from the view with this same id, so this field and
        // the behavior refer to one sheet.
        target.ll_sheet_root_shooting = Utils.findRequiredViewAsType(source, R.id.ll_sheet_root_shooting, "field 'll_sheet_root_shooting'", LinearLayout.class);

        viewSource = Utils.findRequiredView(source, R.id.iv_right, "field 'ivRight' and method 'onRightClick'");
        target.ivRight = Utils.castView(viewSource, R.id.iv_right, "field 'ivRight'", ImageView.class);
        rightClickView = viewSource;
        viewSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRightClick();
            }
        });

        viewSource = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onLeftClick'");
        target.ivLeft = Utils.castView(viewSource, R.id.iv_left, "field 'ivLeft'", ImageView.class);
        leftClickView = viewSource;
        viewSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLeftClick();
            }
        });

        target.tvShootingDesc = Utils.findRequiredViewAsType(source, R.id.tv_shooting_desc, "field 'tvShootingDesc'", TextView.class);
        target.llShootingDesc = Utils.findRequiredViewAsType(source, R.id.ll_shooting_desc, "field 'llShootingDesc'", LinearLayout.class);

        // iv_close_bottom has no field; the listener is its only binding, and closeBottomView is
        // the only reference kept to it.
        viewSource = Utils.findRequiredView(source, R.id.iv_close_bottom, "method 'closeBottomDialog'");
        closeBottomView = viewSource;
        viewSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.closeBottomDialog();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.shootHeaderView = null;
        target.ivClose = null;
        target.tvCity = null;
        target.tvTime = null;
        target.tvMiles = null;
        target.tvDied = null;
        target.tvHurt = null;
        target.tvMore = null;
        target.ll_sheet_root_shooting = null;

        target.ivRight = null;
        target.ivLeft = null;
        target.tvShootingDesc = null;
        target.llShootingDesc = null;

        // Detaching listeners before dropping the references stops late taps from reaching an
        // unbound activity, and this.target is cleared last so that a repeat call fails the guard.
        closeActivityView.setOnClickListener(null);
        closeActivityView = null;
        rightClickView.setOnClickListener(null);
        rightClickView = null;
        leftClickView.setOnClickListener(null);
        leftClickView = null;
        closeBottomView.setOnClickListener(null);
        closeBottomView = null;

        this.target = null;
    }
}
