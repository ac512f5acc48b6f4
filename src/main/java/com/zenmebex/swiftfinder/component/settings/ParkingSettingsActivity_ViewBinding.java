/*
 * Connects ParkingSettingsActivity to its layout. The constructor looks up each control in the
 * source view, stores the typed views in the activity's fields and routes clicks on nine views to
 * the activity's single onClick(View). The private view fields keep their own references to the
 * clicked views, so unbind() can remove the listeners after the activity's fields are nulled.
 * Construction must happen on the UI thread once the layout is inflated, and unbind() may run only
 * once; after it, the activity's bound fields are null.
 */
package com.zenmebex.swiftfinder.component.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

public class ParkingSettingsActivity_ViewBinding<T extends ParkingSettingsActivity> implements Unbinder {
    /**
     * Null after unbind(), which is how unbind() detects a second call.
     */
    protected T target;

    /**
     * One field per clickable view, kept only so unbind() can clear its listener. The activity's
     * own fields cannot serve for this: they are nulled first, and the auto-detection switch has
     * no field at all.
     */
    private View switchIndoorView;
    private View switchParkingConfView;
    private View switchParkingEditView;
    private View switchAboutToExpireView;
    private View switchExpiredView;
    private View layoutResetView;
    private View minusView;
    private View plusView;
    private View autoParkingDetectionView;

    @UiThread
    public ParkingSettingsActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // A missing id throws at bind time, with the quoted text naming the field and method in
        // the message; castView then checks the view's class.
        view = Utils.findRequiredView(source, R.id.switchIndoorParkingAlert, "field 'mSwitchIndoorParkingAlert' and method 'onClick'");
        target.mSwitchIndoorParkingAlert = Utils.castView(view, R.id.switchIndoorParkingAlert, "field 'mSwitchIndoorParkingAlert'", SwitchCompat.class);
        switchIndoorView = view;
        // Every listener passes the clicked view p0 on, so the activity tells the controls apart
        // by p0.getId(). The debouncing base suppresses rapid repeat taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.switchParkingConfNotification, "field 'mSwitchParkingConfNotification' and method 'onClick'");
        target.mSwitchParkingConfNotification = Utils.castView(view, R.id.switchParkingConfNotification, "field 'mSwitchParkingConfNotification'", SwitchCompat.class);
        switchParkingConfView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.switchParkingEditReminder, "field 'mSwitchParkingEditReminder' and method 'onClick'");
        target.mSwitchParkingEditReminder = Utils.castView(view, R.id.switchParkingEditReminder, "field 'mSwitchParkingEditReminder'", SwitchCompat.class);
        switchParkingEditView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The minutes text only gets a field and no click listener, so it needs no entry among the
        // private views.
        target.mTextExpireMinutes = Utils.findRequiredViewAsType(source, R.id.textExpireMinutes, "field 'mTextExpireMinutes'", TextView.class);
        view = Utils.findRequiredView(source, R.id.switchAboutToExpireNotification, "field 'mSwitchAboutToExpireNotification' and method 'onClick'");
        target.mSwitchAboutToExpireNotification = Utils.castView(view, R.id.switchAboutToExpireNotification, "field 'mSwitchAboutToExpireNotification'", SwitchCompat.class);
        switchAboutToExpireView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.switchExpiredNotification, "field 'mSwitchExpiredNotification' and method 'onClick'");
        target.mSwitchExpiredNotification = Utils.castView(view, R.id.switchExpiredNotification, "field 'mSwitchExpiredNotification'", SwitchCompat.class);
        switchExpiredView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layoutResetSnoozeTime, "field 'mlayoutResetSnoozeTime' and method 'onClick'");
        target.mlayoutResetSnoozeTime = Utils.castView(view, R.id.layoutResetSnoozeTime, "field 'mlayoutResetSnoozeTime'", RelativeLayout.class);
        layoutResetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Minus and plus both reach the same branch of onClick, which picks the step direction
        // from the id.
        view = Utils.findRequiredView(source, R.id.btnMinus, "field 'mButtonMinus' and method 'onClick'");
        target.mButtonMinus = Utils.castView(view, R.id.btnMinus, "field 'mButtonMinus'", Button.class);
        minusView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnPlus, "field 'mButtonPlus' and method 'onClick'");
        target.mButtonPlus = Utils.castView(view, R.id.btnPlus, "field 'mButtonPlus'", Button.class);
        plusView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // This view is only looked up for its click listener. It is not cast or stored on the
        // activity, so a view of any type with this id satisfies the lookup.
        view = Utils.findRequiredView(source, R.id.switchAutoParkingDetection, "method 'onClick'");
        autoParkingDetectionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Calling unbind() twice fails here instead of dereferencing the already nulled view
        // fields below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields drops the activity's references to the views, so the views can be
        // collected with the layout.
        target.mSwitchIndoorParkingAlert = null;
        target.mSwitchParkingConfNotification = null;
        target.mSwitchParkingEditReminder = null;
        target.mTextExpireMinutes = null;
        target.mSwitchAboutToExpireNotification = null;
        target.mSwitchExpiredNotification = null;
        target.mlayoutResetSnoozeTime = null;
        target.mButtonMinus = null;
        target.mButtonPlus = null;

        // Each listener is removed before its reference is dropped, because the anonymous
        // listeners capture the target and would otherwise keep the activity reachable from the
        // views.
        switchIndoorView.setOnClickListener(null);
        switchIndoorView = null;
        switchParkingConfView.setOnClickListener(null);
        switchParkingConfView = null;
        switchParkingEditView.setOnClickListener(null);
        switchParkingEditView = null;
        switchAboutToExpireView.setOnClickListener(null);
        switchAboutToExpireView = null;
        switchExpiredView.setOnClickListener(null);
        switchExpiredView = null;
        layoutResetView.setOnClickListener(null);
        layoutResetView = null;
        minusView.setOnClickListener(null);
        minusView = null;
        plusView.setOnClickListener(null);
        plusView = null;
        autoParkingDetectionView.setOnClickListener(null);
        autoParkingDetectionView = null;

        // Cleared last, so the check above catches any later call.
        this.target = null;
    }
}
