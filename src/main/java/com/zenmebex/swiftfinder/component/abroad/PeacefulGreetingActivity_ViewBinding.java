/*
 * Connects PeacefulGreetingActivity to its layout. The constructor assigns seven view fields from
 * the source. It also attaches debounced click listeners to five more views, which call waitClick,
 * autoRemindClick, startClick, endClick and sendClick. Those five views have no field on the
 * activity, so they are kept here so unbind can detach their listeners. unbind clears the fields
 * and listeners, and calling it twice throws.
 */
package com.zenmebex.swiftfinder.component.abroad;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class PeacefulGreetingActivity_ViewBinding<T extends PeacefulGreetingActivity>
        implements Unbinder {
    protected T target;
    /**
     * Kept only for unbind; the activity has no field for these click-source views.
     */
    private View llWaitTimeView;
    private View rlAutoRemindView;
    private View llStartView;
    private View llEndView;
    private View tvSendView;

    @UiThread
    public PeacefulGreetingActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Each required lookup throws if the id is absent or the view has a different type, and
        // the quoted text names the field in the error.
        target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
        target.tvTimeWait = Utils.findRequiredViewAsType(source, R.id.tv_time_wait, "field 'tvTimeWait'", TextView.class);
        target.tvTimeRepeat = Utils.findRequiredViewAsType(source, R.id.tv_time_repeat, "field 'tvTimeRepeat'",
                TextView.class);
        target.tvStart = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'tvStart'", TextView.class);
        target.tvEnd = Utils.findRequiredViewAsType(source, R.id.tv_end, "field 'tvEnd'", TextView.class);
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
        target.tvTimezone = Utils.findRequiredViewAsType(source, R.id.tv_timezone, "field 'tvTimezone'", TextView.class);
        View view;
        // Only the method is named in the description, because no field is bound to this view.
        view = Utils.findRequiredView(source, R.id.ll_wait_time, "method 'waitClick'");
        llWaitTimeView = view;
        // Debouncing drops rapid repeat taps, so a burst of taps opens one picker dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.waitClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_auto_remind, "method 'autoRemindClick'");
        rlAutoRemindView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.autoRemindClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_start, "method 'startClick'");
        llStartView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.startClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_end, "method 'endClick'");
        llEndView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.endClick();
            }
        });
        // With the debounced listener, a quick double tap runs sendClick only once.
        view = Utils.findRequiredView(source, R.id.tv_send, "method 'sendClick'");
        tvSendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.sendClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is nulled at the end of unbind, so a second call reaches this throw.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Nulling the view fields drops the activity's references to views that are being torn
        // down.
        target.iv = null;
        target.tvTimeWait = null;
        target.tvTimeRepeat = null;
        target.tvStart = null;
        target.tvEnd = null;
        target.ivAvatar = null;
        target.tvTimezone = null;

        // Each anonymous listener holds the activity, so it is removed before the view reference
        // is dropped.
        llWaitTimeView.setOnClickListener((View.OnClickListener) null);
        llWaitTimeView = null;
        rlAutoRemindView.setOnClickListener((View.OnClickListener) null);
        rlAutoRemindView = null;
        llStartView.setOnClickListener((View.OnClickListener) null);
        llStartView = null;
        llEndView.setOnClickListener((View.OnClickListener) null);
        llEndView = null;
        tvSendView.setOnClickListener((View.OnClickListener) null);
        tvSendView = null;

        // Nulled last; this marks the bindings as cleared for the check above.
        this.target = null;
    }
}
