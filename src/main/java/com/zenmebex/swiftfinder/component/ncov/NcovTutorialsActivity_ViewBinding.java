/*
 * Connects NcovTutorialsActivity to its layout. The constructor finds the start and jump TextViews
 * in the given root, stores them in the activity's fields and sends their clicks to onStartClick
 * and onJump. unbind undoes all of this and works only once: a second call throws
 * IllegalStateException because target is already null.
 */
package com.zenmebex.swiftfinder.component.ncov;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

public class NcovTutorialsActivity_ViewBinding<T extends NcovTutorialsActivity> implements Unbinder {
    protected T target;

    /**
     * Kept apart from the activity's fields so unbind can still detach the listeners after those
     * fields are nulled.
     */
    private View startView;
    private View jumpView;

    @UiThread
    public NcovTutorialsActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is not in the layout; the quoted text names the field
        // and method in that error.
        view = Utils.findRequiredView(source, R.id.tv_start, "field 'tvStart' and method 'onStartClick'");
        target.tvStart = Utils.castView(view, R.id.tv_start, "field 'tvStart'", TextView.class);
        startView = view;
        // DebouncingOnClickListener ignores further clicks until the first one has been handled,
        // so a quick double tap does not open NcovActivity twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onStartClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_jump, "field 'tvJump' and method 'onJump'");
        target.tvJump = Utils.castView(view, R.id.tv_jump, "field 'tvJump'", TextView.class);
        jumpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onJump();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T t = this.target;
        // The target doubles as the bound/unbound marker: null means unbind already ran.
        if (t == null) throw new IllegalStateException("Bindings already cleared.");
        t.tvStart = null;
        t.tvJump = null;

        startView.setOnClickListener(null);
        startView = null;
        jumpView.setOnClickListener(null);
        jumpView = null;

        this.target = null;
    }
}
