/*
 * Attaches NoPartnerActivity's four view fields to views in source, failing if any id is missing
 * or has the wrong type. Clicks on the "not now" text and the partner image go to the activity's
 * onClick through debouncing listeners. Those two views are kept in fields so that unbind can
 * remove their listeners. unbind works only once: it drops the target, nulls the activity's fields
 * and detaches both listeners; a second call throws.
 */
package com.zenmebex.swiftfinder.component.partner;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

public class NoPartnerActivity_ViewBinding<T extends NoPartnerActivity> implements Unbinder {
    protected T target;

    /**
     * This view keeps its click listener so unbind can detach it later.
     */
    private View view2131297381;

    private View view2131296647;

    @UiThread
    public NoPartnerActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // view is reused for each clickable lookup, because the raw view is needed both for the
        // cast and for the listener.
        View view;
        target.tvAddProduct = Utils.findRequiredViewAsType(source, R.id.tv_add_product,
                "field 'tvAddProduct'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_not_now, "field 'tvNotNow' and method " +
                "'onClick'");
        target.tvNotNow = Utils.castView(view, R.id.tv_not_now, "field 'tvNotNow'", TextView.class);
        view2131297381 = view;
        // A debouncing listener filters clicks that come in quick succession before it hands them
        // to doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_partner_img, "field 'ivPartner' and method" +
                " 'onClick'");
        target.ivPartner = Utils.castView(view, R.id.iv_partner_img, "field 'ivPartner'",
                ImageView.class);
        view2131296647 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.cb = Utils.findRequiredViewAsType(source, R.id.cb_do_not_show, "field 'cb'",
                CheckBox.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is dropped first, so a repeated unbind fails the check above.
        this.target = null;

        target.tvAddProduct = null;
        target.tvNotNow = null;
        target.ivPartner = null;
        target.cb = null;

        // Detaching the listeners releases the anonymous listeners' reference to the activity.
        view2131297381.setOnClickListener(null);
        view2131297381 = null;
        view2131296647.setOnClickListener(null);
        view2131296647 = null;
    }
}
