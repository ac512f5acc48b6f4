/*
 * Connects the views of a SmartCarSettingActivity layout to that activity's fields and routes taps
 * on five of them to its onClick method. The constructor looks up each view by id in the given
 * source view and stores it on the target. For each clickable view it also keeps its own
 * reference, so the listener can be detached later. unbind reverses this: it clears the target's
 * fields, removes the listeners and drops the target, so a second call fails.
 */
package com.zenmebex.swiftfinder.component.devicedetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

public class SmartCarSettingActivity_ViewBinding<T extends SmartCarSettingActivity> implements Unbinder {
    protected T target;
    /**
     * These five fields exist only so unbind can remove the click listeners, since the target's
     * own fields are nulled before that step.
     */
    private View viewIvMuteEdit;
    private View viewBtnCancel;
    private View viewBtnSave;
    private View viewLlRightArrow;
    private View viewLlLeftArrow;

    /**
     * Every lookup is required: if an id is absent from source, ButterKnife's Utils throws, and
     * the quoted description names the field in that error.
     */
    @UiThread
    public SmartCarSettingActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.etFm = Utils.findRequiredViewAsType(source, R.id.et_fm, "field 'etFm'", EditText.class);
        target.ivRightArrow = Utils.findRequiredViewAsType(source, R.id.iv_right_arrow, "field 'ivRightArrow'", ImageView.class);
        target.ivLeftArrow = Utils.findRequiredViewAsType(source, R.id.iv_left_arrow, "field 'ivLeftArrow'", ImageView.class);
        target.tvMuteDays = Utils.findRequiredViewAsType(source, R.id.tv_mute_days, "field 'tvMuteDays'", TextView.class);
        View view;
        // Clickable views are found as a plain View first and then cast, so one reference serves
        // the target field, the listener and the field kept for unbind.
        view = Utils.findRequiredView(source, R.id.iv_mute_edit, "field 'ivMuteEdit' and method 'onClick'");
        target.ivMuteEdit = Utils.castView(view, R.id.iv_mute_edit, "field 'ivMuteEdit'", ImageView.class);
        viewIvMuteEdit = view;
        // The debouncing listener drops rapid repeat taps, and all five clickable views share
        // target.onClick, which must tell them apart by the clicked view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onClick'");
        target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
        viewBtnCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onClick'");
        target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
        viewBtnSave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // The field llFloor is filled from the view with id ll_smart_car_setting and gets no click
        // listener.
        target.llFloor = Utils.findRequiredViewAsType(source, R.id.ll_smart_car_setting, "field 'llFloor'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_right_arrow, "field 'llRightArrow' and method 'onClick'");
        target.llRightArrow = Utils.castView(view, R.id.ll_right_arrow, "field 'llRightArrow'", LinearLayout.class);
        viewLlRightArrow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_left_arrow, "field 'llLeftArrow' and method 'onClick'");
        target.llLeftArrow = Utils.castView(view, R.id.ll_left_arrow, "field 'llLeftArrow'", LinearLayout.class);
        viewLlLeftArrow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // The null check makes a second unbind fail with a clear message instead of dereferencing
        // listener fields already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.etFm = null;
        target.ivRightArrow = null;
        target.ivLeftArrow = null;
        target.tvMuteDays = null;
        target.ivMuteEdit = null;
        target.btnCancel = null;
        target.btnSave = null;
        target.llFloor = null;
        target.llRightArrow = null;
        target.llLeftArrow = null;

        viewIvMuteEdit.setOnClickListener(null);
        viewIvMuteEdit = null;
        viewBtnCancel.setOnClickListener(null);
        viewBtnCancel = null;
        viewBtnSave.setOnClickListener(null);
        viewBtnSave = null;
        viewLlRightArrow.setOnClickListener(null);
        viewLlRightArrow = null;
        viewLlLeftArrow.setOnClickListener(null);
        viewLlLeftArrow = null;

        // Clearing target last marks this binding as used, which the check at the top of unbind
        // relies on.
        this.target = null;
    }
}
