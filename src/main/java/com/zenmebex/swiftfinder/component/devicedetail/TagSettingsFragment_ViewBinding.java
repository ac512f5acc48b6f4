/*
 * Connects TagSettingsFragment's views for ButterKnife. The constructor, reached through
 * ButterKnife.bind in the fragment's onCreateView, fills seven view fields and attaches five
 * debounced click listeners that call the fragment's handlers. unbind, called from onDestroyView,
 * clears them in reverse. The Google Assistant row is only a click target and has no field.
 */
package com.zenmebex.swiftfinder.component.devicedetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.view.SettingItemView;

public class TagSettingsFragment_ViewBinding<T extends TagSettingsFragment> implements Unbinder {
    /**
     * Set to null by unbind, which lets a second unbind call be detected and rejected.
     */
    protected T target;

    /**
     * These five view fields hold every view given a listener below, so unbind can detach each
     * one.
     */
    private View view2131297073;

    private View view2131296936;

    private View view2131296570;

    private View view2131296437;

    private View view2131297072;

    /**
     * Must run on the UI thread. A missing id or wrong view type throws IllegalStateException with
     * the quoted description, so layout edits that break one of these ids fail at bind time.
     */
    @UiThread
    public TagSettingsFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.itemDeviceDetail = Utils.findRequiredViewAsType(source, R.id.item_device_detail, "field 'itemDeviceDetail'", SettingItemView.class);
        view = Utils.findRequiredView(source, R.id.siv_ringtone, "field 'sivRingtone' and method 'onSivRingtoneClicked'");
        target.sivRingtone = Utils.castView(view, R.id.siv_ringtone, "field 'sivRingtone'", SettingItemView.class);
        view2131297073 = view;
        // The debouncing listener ignores a second tap until its posted re-enable runnable has
        // run, so the ringtone screen is opened once per tap burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSivRingtoneClicked();
            }
        });
        target.tvDoubleClickState = Utils.findRequiredViewAsType(source, R.id.tv_double_click_state, "field 'tvDoubleClickState'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_double_click, "field 'rl_double_click' and method 'onTagDoubleClicked'");
        target.rl_double_click = Utils.castView(view, R.id.rl_double_click, "field 'rl_double_click'", RelativeLayout.class);
        view2131296936 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTagDoubleClicked();
            }
        });
        target.rlActiveSound = Utils.findRequiredViewAsType(source, R.id.rl_device_active_sound, "field 'rlActiveSound'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.item_reset_device, "field 'itemResetDevice' and method 'onResetClick'");
        target.itemResetDevice = Utils.castView(view, R.id.item_reset_device, "field 'itemResetDevice'", SettingItemView.class);
        view2131296570 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onResetClick();
            }
        });
        // A click listener, not a checked-change listener, is attached here. So activeSound runs
        // for user taps but not for the setChecked calls made in refreshUi.
        view = Utils.findRequiredView(source, R.id.device_active_sound_switch, "field 'activeSwitch' and method 'activeSound'");
        target.activeSwitch = Utils.castView(view, R.id.device_active_sound_switch, "field 'activeSwitch'", SwitchCompat.class);
        view2131296437 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.activeSound();
            }
        });
        // Bound only for its listener. The description names just the method, and it appears in
        // the error if the id is missing.
        view = Utils.findRequiredView(source, R.id.siv_google_assistant, "method 'onSivGoogleAssistantClicked'");
        view2131297072 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSivGoogleAssistantClicked();
            }
        });
    }

    /**
     * Nulls the seven fragment fields first, then detaches the listeners, since each one captures
     * target and would keep the fragment reachable from the views.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so calling it twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.itemDeviceDetail = null;
        target.sivRingtone = null;
        target.tvDoubleClickState = null;
        target.rl_double_click = null;
        target.rlActiveSound = null;
        target.itemResetDevice = null;
        target.activeSwitch = null;

        view2131297073.setOnClickListener(null);
        view2131297073 = null;
        view2131296936.setOnClickListener(null);
        view2131296936 = null;
        view2131296570.setOnClickListener(null);
        view2131296570 = null;
        view2131296437.setOnClickListener(null);
        view2131296437 = null;
        view2131297072.setOnClickListener(null);
        view2131297072 = null;

        // Cleared last so the check above catches any later call.
        this.target = null;
    }
}
