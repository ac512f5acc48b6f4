/*
 * Copies the tag locator fragment's views out of an inflated layout into the fragment's fields,
 * and sends clicks on six of those views to the fragment's handler methods. The constructor does
 * both steps at once. Every lookup is a required one, so a missing or mistyped id fails at bind
 * time. unbind reverses the work: it nulls the fragment fields, detaches the six listeners and
 * drops the target, and it can run only once.
 */
package com.zenmebex.swiftfinder.component.devicedetail;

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

public class TagLocatorFragment_ViewBinding<T extends TagLocatorFragment> implements Unbinder {
    /**
     * The fragment whose fields are filled in. unbind sets it to null, and its null check relies
     * on that to reject a second call.
     */
    protected T target;

    /**
     * Each of these six view fields keeps a view that got a click listener in the constructor, so
     * that unbind can detach exactly those listeners later.
     */
    private View view2131296549;

    private View view2131296550;

    private View view2131296548;

    private View view2131296493;

    private View view2131296673;

    private View view2131296622;

    /**
     * Runs on the UI thread. Each helper throws IllegalStateException, quoting the given field or
     * method description, when the id is missing from source or the view has a different type. A
     * layout change that drops or retypes any of these ids therefore fails here, not at first use.
     */
    @UiThread
    public TagLocatorFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.mTextBatteryPercent = Utils.findRequiredViewAsType(source, R.id.textBatteryPercent, "field 'mTextBatteryPercent'", TextView.class);
        target.mImageBattery = Utils.findRequiredViewAsType(source, R.id.imageBattery, "field 'mImageBattery'", ImageView.class);
        target.mTextLastSeen = Utils.findRequiredViewAsType(source, R.id.textLastSeen, "field 'mTextLastSeen'", TextView.class);
        // A view that is both a field and a click target is looked up once and then cast. The
        // uncast view is kept so unbind can remove its listener.
        view = Utils.findRequiredView(source, R.id.imageMapviewHolder, "field 'mImageMapviewHolder' and method 'expandMap'");
        target.mImageMapviewHolder = Utils.castView(view, R.id.imageMapviewHolder, "field 'mImageMapviewHolder'", ImageView.class);
        view2131296549 = view;
        // DebouncingOnClickListener ignores further clicks until a runnable it posts to the view
        // has run, so a fast double tap calls expandMap only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.expandMap();
            }
        });
        view = Utils.findRequiredView(source, R.id.imageSatelliteStatus, "field 'mImageSatelliteStatus' and method 'onSwitch'");
        target.mImageSatelliteStatus = Utils.castView(view, R.id.imageSatelliteStatus, "field 'mImageSatelliteStatus'", ImageView.class);
        view2131296550 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSwitch();
            }
        });
        view = Utils.findRequiredView(source, R.id.imageMapViewZoom, "field 'mImageMapViewZoom' and method 'onZoom'");
        target.mImageMapViewZoom = Utils.castView(view, R.id.imageMapViewZoom, "field 'mImageMapViewZoom'", ImageView.class);
        view2131296548 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onZoom();
            }
        });
        view = Utils.findRequiredView(source, R.id.find, "field 'mFindTextView' and method 'onFindBtnClicked'");
        target.mFindTextView = Utils.castView(view, R.id.find, "field 'mFindTextView'", TextView.class);
        view2131296493 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFindBtnClicked();
            }
        });
        // Display-only views get no listener and therefore need no view field for unbind.
        target.ivLeash = Utils.findRequiredViewAsType(source, R.id.iv_leash, "field 'ivLeash'", ImageView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_share_location, "field 'ivShareLocation' and method 'onShareLocationClick'");
        target.ivShareLocation = Utils.castView(view, R.id.iv_share_location, "field 'ivShareLocation'", ImageView.class);
        view2131296673 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShareLocationClick();
            }
        });
        // Another display-only field. It sits between two click targets but needs no cleanup
        // beyond being nulled.
        target.tvMuteStatus = Utils.findRequiredViewAsType(source, R.id.tv_mute_status, "field 'tvMuteStatus'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_history_location, "field 'ivHistoryLocation' and method 'onLocationHistoryClick'");
        target.ivHistoryLocation = Utils.castView(view, R.id.iv_history_location, "field 'ivHistoryLocation'", ImageView.class);
        view2131296622 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLocationHistoryClick();
            }
        });
        target.ll_sheet_root_shooting = Utils.findRequiredViewAsType(source, R.id.ll_sheet_root_shooting, "field 'll_sheet_root_shooting'", LinearLayout.class);
        target.iv_safety = Utils.findRequiredViewAsType(source, R.id.iv_safety, "field 'iv_safety'", ImageView.class);
        target.iv_safety_fg = Utils.findRequiredViewAsType(source, R.id.iv_safety_fg, "field 'iv_safety_fg'", ImageView.class);
    }

    /**
     * Nulls every fragment field so the fragment holds no views after its own view is destroyed.
     * It then detaches the six listeners, because each anonymous listener captures the target and
     * would otherwise keep it reachable from the view tree.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind has already run, so a repeated call throws instead of doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTextBatteryPercent = null;
        target.mImageBattery = null;
        target.mTextLastSeen = null;
        target.mImageMapviewHolder = null;
        target.mImageSatelliteStatus = null;
        target.mImageMapViewZoom = null;
        target.mFindTextView = null;
        target.ivLeash = null;
        target.tvTime = null;
        target.ivShareLocation = null;
        target.tvMuteStatus = null;
        target.ivHistoryLocation = null;
        target.ll_sheet_root_shooting = null;
        target.iv_safety = null;
        target.iv_safety_fg = null;

        // These view fields are set only in the constructor and cleared here, so the throw above
        // is what keeps these calls from hitting null.
        view2131296549.setOnClickListener(null);
        view2131296549 = null;
        view2131296550.setOnClickListener(null);
        view2131296550 = null;
        view2131296548.setOnClickListener(null);
        view2131296548 = null;
        view2131296493.setOnClickListener(null);
        view2131296493 = null;
        view2131296673.setOnClickListener(null);
        view2131296673 = null;
        view2131296622.setOnClickListener(null);
        view2131296622 = null;

        // Cleared last, so the check at the top of this method catches any later call.
        this.target = null;
    }
}
