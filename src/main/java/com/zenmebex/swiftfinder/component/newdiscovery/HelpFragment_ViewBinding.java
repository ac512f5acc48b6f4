/*
 * Binds HelpFragment's layout. Try-again is stored in tvTryAgain and wired to tryAgain. Three
 * image-and-text pairs are looked up by id and cast. The restart row is wired to
 * onRestartBleClicked without a field. Both click listeners are debounced. unbind nulls every
 * field the constructor set and detaches both listeners; it can run only once, and later calls
 * throw IllegalStateException.
 */
package com.zenmebex.swiftfinder.component.newdiscovery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class HelpFragment_ViewBinding<T extends HelpFragment> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can detach the listeners. The restart row has no field in the fragment, so
     * restartBleView is its only handle.
     */
    private View tryAgainView;
    private View restartBleView;

    @UiThread
    public HelpFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing and castView throws if the view is not a
        // TextView, so a layout without this view fails when the fragment binds.
        view = Utils.findRequiredView(source, R.id.tv_try_again, "field 'tvTryAgain' and method 'tryAgain'");
        target.tvTryAgain = Utils.castView(view, R.id.tv_try_again, "field 'tvTryAgain'", TextView.class);
        tryAgainView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tryAgain();
            }
        });
        // Each of these lookups fails the same way if its view is missing or of another class.
        target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", CircleImageView.class);
        target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
        target.imageView1 = Utils.findRequiredViewAsType(source, R.id.imageView1, "field 'imageView1'", CircleImageView.class);
        target.textView1 = Utils.findRequiredViewAsType(source, R.id.textView1, "field 'textView1'", TextView.class);
        target.imageView2 = Utils.findRequiredViewAsType(source, R.id.imageView2, "field 'imageView2'", CircleImageView.class);
        target.textView2 = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'textView2'", TextView.class);
        // The message names only the method, because this view is wired for clicks and never
        // stored in the fragment.
        view = Utils.findRequiredView(source, R.id.rl_restart_ble, "method 'onRestartBleClicked'");
        restartBleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRestartBleClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T t = this.target;
        if (t == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling these after onDestroyView is what lets HelpFragment's delayed check find
        // tvTryAgain null and skip it.
        t.tvTryAgain = null;
        t.imageView = null;
        t.textView = null;
        t.imageView1 = null;
        t.textView1 = null;
        t.imageView2 = null;
        t.textView2 = null;

        // Listeners are removed before the references are dropped, so the detached views no longer
        // call back into the fragment.
        tryAgainView.setOnClickListener(null);
        tryAgainView = null;
        restartBleView.setOnClickListener(null);
        restartBleView = null;

        this.target = null;
    }
}
