/*
 * Binds CareforDialog's avatar, body and safe-button views from the inflated layout and routes
 * clicks on the close icon to closeDialog. A missing id or wrong view type throws during binding,
 * and the close listener ignores rapid repeat taps. unbind nulls the three fields and detaches the
 * listener; a second call throws because target is already null.
 */
package com.zenmebex.swiftfinder.component.abroad;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class CareforDialog_ViewBinding<T extends CareforDialog> implements Unbinder {
    protected T target;

    /**
     * Held so unbind can detach the listener; the dialog itself keeps no field for the close icon.
     */
    private View closeButton;

    @UiThread
    public CareforDialog_ViewBinding(final T target, View source) {
        this.target = target;

        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
        target.tvBody = Utils.findRequiredViewAsType(source, R.id.tv_body, "field 'tvBody'", TextView.class);
        target.tvSafe = Utils.findRequiredViewAsType(source, R.id.tv_safe, "field 'tvSafe'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.iv_close, "method 'closeDialog'");
        closeButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.closeDialog();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.ivAvatar = null;
        target.tvBody = null;
        target.tvSafe = null;

        closeButton.setOnClickListener(null);
        closeButton = null;

        this.target = null;
    }
}
