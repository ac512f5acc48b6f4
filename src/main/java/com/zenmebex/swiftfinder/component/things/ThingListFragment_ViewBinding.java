/*
 * Connects this fragment's layout views and click handlers to the fragment, and undoes it on
 * unbind. The constructor looks up each required view, stores the two fields and wraps the three
 * click methods in debouncing listeners. unbind nulls the fields, removes the listeners and drops
 * the target, so it works only once.
 */
package com.zenmebex.swiftfinder.component.things;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

public class ThingListFragment_ViewBinding<T extends ThingListFragment> implements Unbinder {
    protected T target;

    private View tvBuyNowView;
    private View ivCloseView;
    private View tvAddView;

    @UiThread
    public ThingListFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // The required-view lookups throw if the id is missing from the layout, or if the view is
        // not of the expected type.
        target.rlBuyNow = Utils.findRequiredViewAsType(source, R.id.rl_buy_now, "field 'rlBuyNow'", RelativeLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        tvBuyNowView = Utils.findRequiredView(source, R.id.tv_buy_now, "method 'onBuyClick'");
        // Debouncing listeners drop a second click that arrives before the first has been handled.
        tvBuyNowView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBuyClick();
            }
        });

        ivCloseView = Utils.findRequiredView(source, R.id.iv_close, "method 'onCloseClick'");
        ivCloseView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCloseClick();
            }
        });

        tvAddView = Utils.findRequiredView(source, R.id.tv_add, "method 'addObject'");
        tvAddView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.addObject();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call finds the target already cleared and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Nulling the fields and listeners keeps the fragment and these views from holding on to
        // the destroyed layout.
        target.rlBuyNow = null;
        target.tvTitle = null;

        tvBuyNowView.setOnClickListener(null);
        tvBuyNowView = null;
        ivCloseView.setOnClickListener(null);
        ivCloseView = null;
        tvAddView.setOnClickListener(null);
        tvAddView = null;

        this.target = null;
    }
}
