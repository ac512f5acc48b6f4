/*
 * Connects GetInviteCodeActivity's annotated fields and click methods to the views of its layout.
 * The constructor looks up each view by id and casts it to TextView where a field needs one. It
 * then attaches debouncing click listeners that call shareWithEmail, shareWithMessage and
 * shareWithWechat on the target. Each clickable view is also kept in a field so that unbind() can
 * detach its listener later. unbind() may run only once, and it clears every field it set.
 */
package com.zenmebex.swiftfinder.component.family;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

public class GetInviteCodeActivity_ViewBinding<T extends GetInviteCodeActivity> implements Unbinder {
    protected T target;

    private View view2131297445;
    private View view2131297446;
    private View view2131297447;

    @UiThread
    public GetInviteCodeActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with the quoted description when the id is missing or the
        // view has the wrong type, so layout mismatches surface here.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvInviteCode = Utils.findRequiredViewAsType(source, R.id.tv_invite_code, "field 'tvInviteCode'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_share_with_email, "field 'tvShareWithEmail' and method 'shareWithEmail'");
        target.tvShareWithEmail = Utils.castView(view, R.id.tv_share_with_email, "field 'tvShareWithEmail'", TextView.class);
        view2131297445 = view;
        // The debouncing listener drops repeat clicks that come in quick succession, so a double
        // tap starts one share, not two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.shareWithEmail();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_share_with_message, "field 'tvShareWithMessage' and method 'shareWithMessage'");
        target.tvShareWithMessage = Utils.castView(view, R.id.tv_share_with_message, "field 'tvShareWithMessage'", TextView.class);
        view2131297446 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.shareWithMessage();
            }
        });
        // The WeChat view has no field on the activity, only a click method, so it is looked up
        // but not cast or assigned.
        view = Utils.findRequiredView(source, R.id.tv_share_with_wechat, "method 'shareWithWechat'");
        view2131297447 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.shareWithWechat();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target doubles as the bound flag: null means unbind() already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvTitle = null;
        target.tvInviteCode = null;
        target.tvShareWithEmail = null;
        target.tvShareWithMessage = null;

        // Detaching the listeners stops the views from holding the anonymous listeners, and
        // through them the activity.
        view2131297445.setOnClickListener(null);
        view2131297445 = null;
        view2131297446.setOnClickListener(null);
        view2131297446 = null;
        view2131297447.setOnClickListener(null);
        view2131297447 = null;

        this.target = null;
    }
}
