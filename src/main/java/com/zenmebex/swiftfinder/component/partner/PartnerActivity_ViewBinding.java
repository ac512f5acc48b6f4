/*
 * Attaches PartnerActivity's seven view fields to views in source, failing if any id is missing or
 * has the wrong type. Clicks on "more", "not now" and the partner image go to the activity's
 * single onClick through debouncing listeners. Those three views are kept in fields so that unbind
 * can detach their listeners. unbind works only once: it drops the target, nulls all seven fields
 * and removes the three listeners; a second call throws.
 */
package com.zenmebex.swiftfinder.component.partner;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

public class PartnerActivity_ViewBinding<T extends PartnerActivity> implements Unbinder {
    protected T target;

    /**
     * Each of these fields keeps one clickable view so unbind can clear its listener.
     */
    private View view2131297358;

    private View view2131297381;

    private View view2131296647;

    @UiThread
    public PartnerActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.tvAddProduct = Utils.findRequiredViewAsType(source, R.id.tv_add_product,
                "field 'tvAddProduct'", TextView.class);
        target.tvAddPartnerProduct = Utils.findRequiredViewAsType(source, R.id
                        .tv_add_partner_product,
                "field 'tvAddPartnerProduct'", TextView.class);
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview,
                "field 'recyclerview'", RecyclerView.class);
        // findRequiredView followed by castView is used here instead of findRequiredViewAsType,
        // because the untyped view also gets the listener and is stored for unbind.
        view = Utils.findRequiredView(source, R.id.tv_more, "field 'tvMore' and method 'onClick'");
        target.tvMore = Utils.castView(view, R.id.tv_more, "field 'tvMore'", TextView.class);
        view2131297358 = view;
        // A debouncing listener filters clicks that come in quick succession before it passes them
        // to the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_not_now, "field 'tvNotNow' and method " +
                "'onClick'");
        target.tvNotNow = Utils.castView(view, R.id.tv_not_now, "field 'tvNotNow'", TextView.class);
        view2131297381 = view;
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
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvAddProduct = null;
        target.tvAddPartnerProduct = null;
        target.recyclerview = null;
        target.tvMore = null;
        target.tvNotNow = null;
        target.ivPartner = null;
        target.cb = null;

        // Removing the listeners releases their reference to the activity; the stored views are
        // then dropped as well.
        view2131297358.setOnClickListener(null);
        view2131297358 = null;
        view2131297381.setOnClickListener(null);
        view2131297381 = null;
        view2131296647.setOnClickListener(null);
        view2131296647 = null;
    }
}
