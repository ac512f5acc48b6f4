/*
 * Binds FakeCallPhoneActivity's five display views by id and connects its three buttons to the
 * refuse, answer and hang-up handlers. The constructor fills the activity fields and keeps each
 * button view. That lets unbind later detach each debouncing listener, clear every field and drop
 * target. A second unbind throws.
 */
package com.zenmebex.swiftfinder.component.camouflage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

public class FakeCallPhoneActivity_ViewBinding<T extends FakeCallPhoneActivity> implements Unbinder {
    /**
     * Non-null between construction and unbind, and unbind relies on that to reject a repeated
     * call.
     */
    protected T target;

    private View view2131297416;

    private View view2131297213;

    private View view2131296657;

    @UiThread
    public FakeCallPhoneActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Throws if a required id is missing or the view has the wrong type, naming the field in
        // the message.
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.llWaitAnswer = Utils.findRequiredViewAsType(source, R.id.ll_wait_answer, "field 'llWaitAnswer'", LinearLayout.class);
        target.llAnswering = Utils.findRequiredViewAsType(source, R.id.ll_answering, "field 'llAnswering'", LinearLayout.class);
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
        // Button views are looked up as plain View because the activity has no field for them;
        // only their listeners matter.
        view = Utils.findRequiredView(source, R.id.tv_refuse, "method 'onTvRefuseClicked'");
        view2131297416 = view;
        // Debounced, so a quick double tap on refuse calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTvRefuseClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_answer, "method 'onTvAnswerClicked'");
        view2131297213 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTvAnswerClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_refuse, "method 'onIvRefuseClicked'");
        view2131296657 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onIvRefuseClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvName = null;
        target.tvTime = null;
        target.llWaitAnswer = null;
        target.llAnswering = null;
        target.ivAvatar = null;

        // Removing the listeners breaks their reference to target, so the views cannot keep the
        // finished activity reachable.
        view2131297416.setOnClickListener(null);
        view2131297416 = null;
        view2131297213.setOnClickListener(null);
        view2131297213 = null;
        view2131296657.setOnClickListener(null);
        view2131296657 = null;

        this.target = null;
    }
}
