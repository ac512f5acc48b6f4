/*
 * Connects NoPhoneActivity to its inflated layout. The constructor looks up the tv1 text view and
 * the rb_ins and rb_not_ins views, keeping the two clickable views so unbind can later detach
 * their listeners and clear every reference. Clicks on those views are routed to insClick and
 * notInsClick through debouncing listeners.
 */
package com.zenmebex.swiftfinder.component.family.model;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

public class NoPhoneActivity_ViewBinding<T extends NoPhoneActivity> implements Unbinder {
    protected T target;

    private View viewRbIns;

    private View viewRbNotIns;

    @UiThread
    public NoPhoneActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Throws if tv1 is missing or is not a TextView, rather than leaving the field null.
        target.textView = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'textView'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.rb_ins, "method 'insClick'");
        viewRbIns = view;
        // A debounced listener drops a repeat tap that arrives before the first one is handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.insClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_not_ins, "method 'notInsClick'");
        viewRbNotIns = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.notInsClick();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind call throws, because target is set to null at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.textView = null;

        viewRbIns.setOnClickListener(null);
        viewRbIns = null;
        viewRbNotIns.setOnClickListener(null);
        viewRbNotIns = null;

        this.target = null;
    }
}
