/*
 * Connects ConfirmBySelfDialog to its inflated layout. The constructor looks up four views in the
 * source and assigns them to the dialog's fields. The cancel and OK views also get debounced click
 * listeners that call onCancel and onOkClick. unbind undoes all of this and can run only once.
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

public class ConfirmBySelfDialog_ViewBinding<T extends ConfirmBySelfDialog> implements Unbinder {
    protected T target;
    /**
     * Held only so unbind can later detach the click listeners.
     */
    private View tvCancelView;
    private View tvOkView;

    @UiThread
    public ConfirmBySelfDialog_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // description string appears in that error.
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
        target.tvBody = Utils.findRequiredViewAsType(source, R.id.tv_body, "field 'tvBody'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onCancel'");
        target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        tvCancelView = view;
        // DebouncingOnClickListener drops taps that arrive in quick succession, so onCancel runs
        // once per burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tvOk' and method 'onOkClick'");
        target.tvOk = Utils.castView(view, R.id.tv_ok, "field 'tvOk'", TextView.class);
        tvOkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOkClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is nulled at the end of unbind, so calling it a second time reaches this throw.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.ivAvatar = null;
        target.tvBody = null;
        target.tvCancel = null;
        target.tvOk = null;

        // Removing the anonymous listeners stops the views from keeping the dialog reachable after
        // unbinding.
        tvCancelView.setOnClickListener((View.OnClickListener) null);
        tvCancelView = null;
        tvOkView.setOnClickListener((View.OnClickListener) null);
        tvOkView = null;

        this.target = null;
    }
}
