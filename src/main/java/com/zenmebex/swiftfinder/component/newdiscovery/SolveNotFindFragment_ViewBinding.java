/*
 * Binds SolveNotFindFragment's card. The constructor finds the cv view, casts it to CardView for
 * the fragment's field, and sends its debounced clicks to onCvClick. unbind clears the field and
 * the listener and throws if it is called a second time.
 */
package com.zenmebex.swiftfinder.component.newdiscovery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

public class SolveNotFindFragment_ViewBinding<T extends SolveNotFindFragment> implements Unbinder {
    protected T target;

    /**
     * A separate reference, so unbind can still remove the listener after it nulls target.cv.
     */
    private View cvView;

    @UiThread
    public SolveNotFindFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Throws if the layout has no view with this id, and castView throws if that view is not a
        // CardView.
        view = Utils.findRequiredView(source, R.id.cv, "field 'cv' and method 'onCvClick'");
        target.cv = Utils.castView(view, R.id.cv, "field 'cv'", CardView.class);
        cvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCvClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T t = this.target;
        if (t == null) throw new IllegalStateException("Bindings already cleared.");
        t.cv = null;

        cvView.setOnClickListener(null);
        cvView = null;

        this.target = null;
    }
}
