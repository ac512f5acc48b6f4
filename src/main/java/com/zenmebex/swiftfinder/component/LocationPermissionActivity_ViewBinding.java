/*
 * Binds LocationPermissionActivity to its inflated layout. The constructor looks up the image view
 * and the two clickable views in source, and attaches listeners that call the activity's click
 * handlers. unbind clears the field, detaches both listeners and drops the target, and it may run
 * only once.
 */
package com.zenmebex.swiftfinder.component;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

public class LocationPermissionActivity_ViewBinding<T extends LocationPermissionActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind; the null check in unbind relies on this.
     */
    protected T target;

    /**
     * Kept only so unbind can detach the grant button's listener.
     */
    private View view2131296351;

    private View view2131297381;

    @UiThread
    public LocationPermissionActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // The lookup throws if the id is absent or the view is not an ImageView; the quoted text
        // names the member in that error.
        target.iv_location = Utils.findRequiredViewAsType(source, R.id.iv_location, "field 'iv_location'", ImageView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btn_grant_access, "method 'onBtnGrantAccessClicked'");
        view2131296351 = view;
        // The debouncing listener drops clicks that arrive in quick succession, so a double tap
        // does not fire two permission requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnGrantAccessClicked();
            }
        });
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

        view2131296351.setOnClickListener(null);
        view2131296351 = null;
        view2131297381.setOnClickListener(null);
        view2131297381 = null;

        this.target = null;
    }
}
