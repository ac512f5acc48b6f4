package com.zenmebex.swiftfinder.component.camouflage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds the status screen's eight views and its cancel button. A missing id or a wrong view type
 * fails at binding time.
 */
public class FakeCallShowActivity_ViewBinding<T extends FakeCallShowActivity> implements Unbinder {
    protected T target;

    private View view2131296343;

    @UiThread
    public FakeCallShowActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", CircleImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
        target.llPhone = Utils.findRequiredViewAsType(source, R.id.ll_phone, "field 'llPhone'", LinearLayout.class);
        target.tvWechat = Utils.findRequiredViewAsType(source, R.id.tv_wechat, "field 'tvWechat'", TextView.class);
        target.llWechat = Utils.findRequiredViewAsType(source, R.id.ll_wechat, "field 'llWechat'", LinearLayout.class);
        target.tvRingWay = Utils.findRequiredViewAsType(source, R.id.tv_ring_way, "field 'tvRingWay'", TextView.class);
        // Only the cancel button has a handler, so it is the one view kept for unbind().
        view = Utils.findRequiredView(source, R.id.btn_camouflage_cancel, "method 'onCancelClicked'");
        view2131296343 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancelClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind() throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvTime = null;
        target.ivImage = null;
        target.tvName = null;
        target.tvPhone = null;
        target.llPhone = null;
        target.tvWechat = null;
        target.llWechat = null;
        target.tvRingWay = null;

        // Detaching the listener drops its captured reference to the activity.
        view2131296343.setOnClickListener(null);
        view2131296343 = null;

        this.target = null;
    }
}
