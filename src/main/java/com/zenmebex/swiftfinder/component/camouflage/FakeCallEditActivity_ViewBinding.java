/*
 * Wires the views of FakeCallEditActivity's layout into its fields and routes clicks to its
 * handler methods. The constructor looks up each view in source by id and casts it to the field's
 * type. For the four clickable views it keeps the view in a private field and attaches a
 * debouncing listener that calls the matching method on target. unbind reverses all of this and
 * may run only once after construction.
 */
package com.zenmebex.swiftfinder.component.camouflage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.view.PickerView;

public class FakeCallEditActivity_ViewBinding<T extends FakeCallEditActivity> implements Unbinder {
    /**
     * Stays non-null from construction until unbind, and unbind uses a null value here to detect a
     * second call.
     */
    protected T target;

    /**
     * Holds the clickable phone row so that unbind can remove its listener. The other three view
     * fields below do the same for their own views.
     */
    private View view2131296755;

    private View view2131296772;

    private View view2131296342;

    private View view2131296728;

    @UiThread
    public FakeCallEditActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Each findRequiredViewAsType throws if the id is absent from source or the view has
        // another type, and the quoted text names the field in that error.
        target.pvMinute = Utils.findRequiredViewAsType(source, R.id.pv_minute, "field 'pvMinute'", PickerView.class);
        target.pvSecond = Utils.findRequiredViewAsType(source, R.id.pv_second, "field 'pvSecond'", PickerView.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
        // The phone row is both a field and a click target. It is looked up once as a plain View,
        // then cast for the field and kept for its listener.
        view = Utils.findRequiredView(source, R.id.ll_phone, "field 'llPhone' and method 'onLlPhoneClicked'");
        target.llPhone = Utils.castView(view, R.id.ll_phone, "field 'llPhone'", LinearLayout.class);
        view2131296755 = view;
        // The debouncing listener ignores a second tap that comes before the first has been
        // handled, so a fast double tap reaches onLlPhoneClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLlPhoneClicked();
            }
        });
        target.tvWechat = Utils.findRequiredViewAsType(source, R.id.tv_wechat, "field 'tvWechat'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_wechat, "field 'llWechat' and method 'onLlWechatClicked'");
        target.llWechat = Utils.castView(view, R.id.ll_wechat, "field 'llWechat'", LinearLayout.class);
        view2131296772 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLlWechatClicked();
            }
        });
        target.rbRingtone = Utils.findRequiredViewAsType(source, R.id.rb_ringtone, "field 'rbRingtone'", RadioButton.class);
        target.rbVibrator = Utils.findRequiredViewAsType(source, R.id.rb_vibrator, "field 'rbVibrator'", RadioButton.class);
        target.rgGroup = Utils.findRequiredViewAsType(source, R.id.rg_group, "field 'rgGroup'", RadioGroup.class);
        target.rvPeople = Utils.findRequiredViewAsType(source, R.id.rv_people, "field 'rvPeople'", RecyclerView.class);
        // The camouflage button and the add row have no field in the activity, so only their
        // listeners are bound, through the kept view references.
        view = Utils.findRequiredView(source, R.id.btn_camouflage, "method 'onCamouflageClicked'");
        view2131296342 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCamouflageClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_add, "method 'onAddClicked'");
        view2131296728 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A repeated unbind finds target already null and throws, because the fields below were
        // cleared the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.pvMinute = null;
        target.pvSecond = null;
        target.tvPhone = null;
        target.llPhone = null;
        target.tvWechat = null;
        target.llWechat = null;
        target.rbRingtone = null;
        target.rbVibrator = null;
        target.rgGroup = null;
        target.rvPeople = null;

        // The listeners capture target, so detaching them stops the views from keeping the
        // released activity reachable.
        view2131296755.setOnClickListener(null);
        view2131296755 = null;
        view2131296772.setOnClickListener(null);
        view2131296772 = null;
        view2131296342.setOnClickListener(null);
        view2131296342 = null;
        view2131296728.setOnClickListener(null);
        view2131296728 = null;

        this.target = null;
    }
}
