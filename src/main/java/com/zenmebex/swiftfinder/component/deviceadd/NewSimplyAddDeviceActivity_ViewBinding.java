/*
 * Binds the device-adding screen's layout to fifteen view fields on NewSimplyAddDeviceActivity and
 * routes taps on the "not working" text to onNotWorkClick(). Every lookup uses the required
 * variants, so a missing id or a view of the wrong class throws while the screen is being built,
 * not later. unbind() nulls the same fifteen fields, detaches the single click listener and clears
 * target. After that, any further unbind() call throws.
 */
package com.zenmebex.swiftfinder.component.deviceadd;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

import pl.droidsonroids.gif.GifImageView;

public class NewSimplyAddDeviceActivity_ViewBinding<T extends NewSimplyAddDeviceActivity> implements Unbinder {
    protected T target;

    private View viewNotWorking;

    @UiThread
    public NewSimplyAddDeviceActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType both looks up the id and checks the class; the quoted string only
        // names the field in the failure message.
        target.mDeviceImage = Utils.findRequiredViewAsType(source, R.id.device_image, "field 'mDeviceImage'", ImageView.class);
        target.mDeviceName = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'mDeviceName'", TextView.class);
        target.mScanStatus = Utils.findRequiredViewAsType(source, R.id.scan_status, "field 'mScanStatus'", TextView.class);
        target.mScanProgress = Utils.findRequiredViewAsType(source, R.id.scan_progress, "field 'mScanProgress'", ProgressBar.class);
        target.mTextDiscoverStatus = Utils.findRequiredViewAsType(source, R.id.textViewDiscoverStatus, "field 'mTextDiscoverStatus'", TextView.class);
        target.mImageDiscovering = Utils.findRequiredViewAsType(source, R.id.imageDiscovering, "field 'mImageDiscovering'", ImageView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.flActivate = Utils.findRequiredViewAsType(source, R.id.fl_activate, "field 'flActivate'", FrameLayout.class);
        target.ivGif = Utils.findRequiredViewAsType(source, R.id.iv_gif, "field 'ivGif'", GifImageView.class);
        target.tvFirst = Utils.findRequiredViewAsType(source, R.id.tv_first, "field 'tvFirst'", TextView.class);
        target.tvSecond = Utils.findRequiredViewAsType(source, R.id.tv_second, "field 'tvSecond'", TextView.class);
        target.ivActivateDevice = Utils.findRequiredViewAsType(source, R.id.iv_activate_device, "field 'ivActivateDevice'", ImageView.class);
        // One lookup serves both the tvNotWorking field and the click handler; castView then
        // checks that the view is a TextView.
        view = Utils.findRequiredView(source, R.id.tv_not_working, "field 'tvNotWorking' and method 'onNotWorkClick'");
        target.tvNotWorking = Utils.castView(view, R.id.tv_not_working, "field 'tvNotWorking'", TextView.class);
        viewNotWorking = view;
        // The debounced listener ignores repeat taps that arrive before the current one has
        // finished.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNotWorkClick();
            }
        });
        target.tvThird = Utils.findRequiredViewAsType(source, R.id.tv_third, "field 'tvThird'", TextView.class);
        // The id rl_scan is bound to flScan with RelativeLayout as its class, so the layout
        // element must be a RelativeLayout whatever the field name suggests.
        target.flScan = Utils.findRequiredViewAsType(source, R.id.rl_scan, "field 'flScan'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local so the null check and the field clears below use one reference.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mDeviceImage = null;
        target.mDeviceName = null;
        target.mScanStatus = null;
        target.mScanProgress = null;
        target.mTextDiscoverStatus = null;
        target.mImageDiscovering = null;
        target.recyclerView = null;
        target.flActivate = null;
        target.ivGif = null;
        target.tvFirst = null;
        target.tvSecond = null;
        target.ivActivateDevice = null;
        target.tvNotWorking = null;
        target.tvThird = null;
        target.flScan = null;

        // The listener is removed before the reference is dropped, so the view no longer calls
        // into the activity after unbind.
        viewNotWorking.setOnClickListener(null);
        viewNotWorking = null;

        this.target = null;
    }
}
