/*
 * Connects EnterInviteCodeFragment's vCode and tvNext fields to views in the inflated layout and
 * routes taps on tvNext to onNextClick; unbind undoes all of it once. A second unbind throws
 * IllegalStateException because the target is already cleared.
 */
package com.zenmebex.swiftfinder.component.family.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.view.VerificationCodeView;

public class EnterInviteCodeFragment_ViewBinding<T extends EnterInviteCodeFragment> implements
        Unbinder {
    protected T target;

    private View view2131297375;

    @UiThread
    public EnterInviteCodeFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.vCode = Utils.findRequiredViewAsType(source, R.id.v_code, "field 'vCode'",
                VerificationCodeView.class);
        View view;
        // A single lookup serves both the tvNext field and the click handler. castView then checks
        // that the view really is a TextView.
        view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method " +
                "'onNextClick'");
        target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
        view2131297375 = view;
        // The debouncing listener drops repeated rapid taps, so onNextClick is not sent twice by a
        // double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNextClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        target.vCode = null;
        target.tvNext = null;

        // Removing the listener stops taps from reaching a fragment whose view has been destroyed.
        view2131297375.setOnClickListener(null);
        view2131297375 = null;

        this.target = null;
    }
}
