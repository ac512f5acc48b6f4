/*
 * Binds the FM fragment's views from its layout and routes clicks on both arrow layouts and the
 * save button to the fragment's shared `onClick(View)`, which switches on the clicked view's id.
 * `unbind` clears the fields, removes the three listeners and marks the bindings cleared, so it
 * runs once after the constructor.
 */
package com.zenmebex.swiftfinder.component.devicedetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

public class FmFragment_ViewBinding<T extends FmFragment> implements Unbinder {
    protected T target;

    /**
     * These three fields keep the clickable views so unbind can detach their listeners.
     */
    private View view2131296757;

    private View view2131296747;

    private View view2131296357;

    /**
     * Each lookup is required, so the layout must contain every id bound here or construction
     * fails.
     */
    @UiThread
    public FmFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.etFm = Utils.findRequiredViewAsType(source, R.id.et_fm, "field 'etFm'", EditText.class);
        target.ivRightArrow = Utils.findRequiredViewAsType(source, R.id.iv_right_arrow, "field 'ivRightArrow'", ImageView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.ll_right_arrow, "field 'llRightArrow' and method 'onClick'");
        target.llRightArrow = Utils.castView(view, R.id.ll_right_arrow, "field 'llRightArrow'", LinearLayout.class);
        view2131296757 = view;
        // Debouncing drops repeat taps that arrive while a click is still being dispatched, so one
        // tap steps the channel once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed on because the fragment's single handler picks its
                // action by view id.
                target.onClick(p0);
            }
        });
        target.ivLeftArrow = Utils.findRequiredViewAsType(source, R.id.iv_left_arrow, "field 'ivLeftArrow'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ll_left_arrow, "field 'llLeftArrow' and method 'onClick'");
        target.llLeftArrow = Utils.castView(view, R.id.ll_left_arrow, "field 'llLeftArrow'", LinearLayout.class);
        view2131296747 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onClick'");
        target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
        view2131296357 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.llSmartCarSetting = Utils.findRequiredViewAsType(source, R.id.ll_smart_car_setting, "field 'llSmartCarSetting'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because `target` is cleared at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.etFm = null;
        target.ivRightArrow = null;
        target.llRightArrow = null;
        target.ivLeftArrow = null;
        target.llLeftArrow = null;
        target.btnSave = null;
        target.llSmartCarSetting = null;

        // Listeners are cleared from the stored views so they no longer hold the fragment through
        // their reference to `target`.
        view2131296757.setOnClickListener(null);
        view2131296757 = null;
        view2131296747.setOnClickListener(null);
        view2131296747 = null;
        view2131296357.setOnClickListener(null);
        view2131296357 = null;
        this.target = null;
    }
}
