/*
 * Binds DeviceTypeListActivity to its layout. The list and the buy-now bar are looked up by id and
 * cast to their types. The buy-a-device view gets a debounced click listener that calls
 * onBuyClick. unbind clears all of these and throws if it is called a second time.
 */
package com.zenmebex.swiftfinder.component.newdiscovery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

public class DeviceTypeListActivity_ViewBinding<T extends DeviceTypeListActivity> implements Unbinder {
    protected T target;

    /**
     * The buy view has no field in the activity, so this reference is the only handle unbind has
     * for removing its listener.
     */
    private View buyView;

    @UiThread
    public DeviceTypeListActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the view is missing or is not of the expected class, so
        // binding fails at once on a mismatched layout.
        target.rvDeviceType = Utils.findRequiredViewAsType(source, R.id.rv_device_type, "field 'rvDeviceType'", RecyclerView.class);
        target.rlBuyNow = Utils.findRequiredViewAsType(source, R.id.rl_buy_now, "field 'rlBuyNow'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_buy_a_device, "method 'onBuyClick'");
        buyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBuyClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T t = this.target;
        // A null target means bindings were already cleared; unbind is not repeatable.
        if (t == null) throw new IllegalStateException("Bindings already cleared.");
        t.rvDeviceType = null;
        t.rlBuyNow = null;

        buyView.setOnClickListener(null);
        buyView = null;

        this.target = null;
    }
}
