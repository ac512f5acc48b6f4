/*
 * Connects LocationDetailsActivity's annotated fields to views inside the given source view, and
 * routes clicks on the cancel and save buttons to its onClick. The constructor looks up each
 * required view and keeps the two clicked views so unbind can detach their listeners later. unbind
 * clears every field and both listeners, and may run only once per binding.
 */
package com.zenmebex.swiftfinder.component.devicedetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.view.ClearEditText;

public class LocationDetailsActivity_ViewBinding<T extends LocationDetailsActivity> implements Unbinder {
    protected T target;

    private View view2131296344;

    private View view2131296357;

    @UiThread
    public LocationDetailsActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing from the layout or the view is not of
        // the named class, so a layout change surfaces here at bind time.
        target.gridview = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridview'", GridView.class);
        target.etFloor = Utils.findRequiredViewAsType(source, R.id.et_floor, "field 'etFloor'", ClearEditText.class);
        target.etFloorDetails = Utils.findRequiredViewAsType(source, R.id.et_floor_details, "field 'etFloorDetails'", ClearEditText.class);
        view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onClick'");
        target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
        view2131296344 = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap on save or cancel
        // reaches onClick once.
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
        target.llFloor = Utils.findRequiredViewAsType(source, R.id.ll_floor, "field 'llFloor'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call throws here, because target is set to null as the last step of the
        // first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.gridview = null;
        target.etFloor = null;
        target.etFloorDetails = null;
        target.btnCancel = null;
        target.btnSave = null;
        target.llFloor = null;

        // The stored button references are needed to remove the listeners, since the target fields
        // were nulled just above.
        view2131296344.setOnClickListener(null);
        view2131296344 = null;
        view2131296357.setOnClickListener(null);
        view2131296357 = null;

        this.target = null;
    }
}
