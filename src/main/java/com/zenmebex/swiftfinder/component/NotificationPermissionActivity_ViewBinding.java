/*
 * Binds NotificationPermissionActivity to its inflated layout. It fills the image and button
 * fields from source and wires the grant and not-now views to the activity's handlers through
 * debouncing listeners. unbind reverses every step: it nulls both fields, removes both listeners
 * and clears the target, and it throws if called twice.
 */
package com.zenmebex.swiftfinder.component;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

public class NotificationPermissionActivity_ViewBinding<T extends NotificationPermissionActivity> implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; a null value marks bindings as already
     * released.
     */
    protected T target;

    /**
     * Holds the grant button view only so unbind can remove its listener.
     */
    private View view2131296351;

    private View view2131297381;

    @UiThread
    public NotificationPermissionActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.iv_location = Utils.findRequiredViewAsType(source, R.id.iv_location, "field 'iv_location'", ImageView.class);
        View view;
        // The grant button is both a field and a click target, so one lookup serves both; the
        // quoted text names each member in the error raised if the view is missing.
        view = Utils.findRequiredView(source, R.id.btn_grant_access, "field 'btn_grant_access' and method 'onBtnGrantAccessClicked'");
        // The cast fails with an exception if the view is not a Button.
        target.btn_grant_access = Utils.castView(view, R.id.btn_grant_access, "field 'btn_grant_access'", Button.class);
        view2131296351 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnGrantAccessClicked();
            }
        });
        // The not-now view is not a field, so only the listener and the stored reference are set.
        view = Utils.findRequiredView(source, R.id.tv_not_now, "method 'onTvNotNowClicked'");
        view2131297381 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTvNotNowClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.iv_location = null;
        target.btn_grant_access = null;

        // Listeners come off the stored views, since the activity field was already nulled above.
        view2131296351.setOnClickListener(null);
        view2131296351 = null;
        view2131297381.setOnClickListener(null);
        view2131297381 = null;

        this.target = null;
    }
}
