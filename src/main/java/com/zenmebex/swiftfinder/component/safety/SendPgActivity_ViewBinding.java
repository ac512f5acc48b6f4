/*
 * Attaches SendPgActivity's views from the inflated source view to its fields and forwards clicks
 * on the send view to target.send(). unbind() undoes both steps. The constructor must run on the
 * UI thread before the activity uses those fields. sendView keeps its own reference to the clicked
 * view, so unbind() can still detach its listener after the target's fields are cleared.
 */
package com.zenmebex.swiftfinder.component.safety;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

public class SendPgActivity_ViewBinding<T extends SendPgActivity> implements Unbinder {
    protected T target;

    private View sendView;

    @UiThread
    public SendPgActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type; the quoted string
        // only names the member in that error message.
        target.ivBox = Utils.findRequiredViewAsType(source, R.id.iv_box, "field 'ivBox'", ImageView.class);
        target.tvLastReplyTime = Utils.findRequiredViewAsType(source, R.id.tv_last_time, "field 'tvLastReplyTime'", TextView.class);
        target.tvSaftyStatus = Utils.findRequiredViewAsType(source, R.id.tv_time_plceholder, "field 'tvSaftyStatus'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'send'");
        target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
        sendView = view;
        // The debouncing listener suppresses rapid repeat taps, so a quick double tap does not
        // call send() twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.send();
            }
        });
        target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvLeft'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind() fails here instead of repeating the cleanup.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivBox = null;
        target.tvLastReplyTime = null;
        target.tvSaftyStatus = null;
        target.tvSend = null;
        target.tvLeft = null;

        sendView.setOnClickListener(null);
        sendView = null;

        this.target = null;
    }
}
