/*
 * Butter Knife binding for the fake WeChat-style call screen. The constructor copies five required
 * views into the target activity's fields. It then wires three buttons so that taps reach the
 * activity's refuse, answer and answer-refuse handlers. unbind undoes all of this, and it can
 * succeed only once per binding.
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

public class FakeCallWeChatActivity_ViewBinding<T extends FakeCallWeChatActivity> implements Unbinder {
    protected T target;
    /**
     * The three button views are kept only so that unbind can detach their click listeners later;
     * the activity never sees them as fields.
     */
    private View tvRefuseView;
    private View tvAnswerView;
    private View tvAnswerRefuseView;

    @UiThread
    public FakeCallWeChatActivity_ViewBinding(final T target, View source) {
        this.target = target;
        // findRequiredViewAsType fails with the quoted description when the id is missing from the
        // layout or has another type, so a layout change shows up here at bind time.
        target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.llWaitAnswer = Utils.findRequiredViewAsType(source, R.id.ll_wait_answer, "field 'llWaitAnswer'", LinearLayout.class);
        target.llAnswering = Utils.findRequiredViewAsType(source, R.id.ll_answering, "field 'llAnswering'", LinearLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_refuse, "method 'onTvRefuseClicked'");
        this.tvRefuseView = view;
        // DebouncingOnClickListener drops taps that arrive while an earlier click is still being
        // dispatched, so a double tap cannot hang up or answer twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTvRefuseClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_answer, "method 'onTvAnswerClicked'");
        this.tvAnswerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTvAnswerClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_answer_refuse, "method 'onTvAnswerRefuseClicked'");
        this.tvAnswerRefuseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTvAnswerRefuseClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is cleared at the end of this method, so a second unbind call lands here and
        // throws instead of nulling fields again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.ivImage = null;
        target.tvName = null;
        target.tvTime = null;
        target.llWaitAnswer = null;
        target.llAnswering = null;

        // Listeners are removed before the references are dropped so the anonymous classes, which
        // capture target, no longer reach the activity through the views.
        this.tvRefuseView.setOnClickListener(null);
        this.tvRefuseView = null;
        this.tvAnswerView.setOnClickListener(null);
        this.tvAnswerView = null;
        this.tvAnswerRefuseView.setOnClickListener(null);
        this.tvAnswerRefuseView = null;

        this.target = null;
    }
}
