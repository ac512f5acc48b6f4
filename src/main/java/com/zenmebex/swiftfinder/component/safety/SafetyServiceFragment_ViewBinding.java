/*
 * Binds the rows rl1, rl2 and rl3 of a SafetyServiceFragment to its fields and sends a tap on any
 * of them to the same commingSoon handler. Each row gets its own DebouncingOnClickListener, but
 * the debounce flag in that class is static and shared. A tap on one row therefore blocks taps on
 * the others until the flag is re-enabled. unbind nulls the fields and listeners once, and a
 * second call throws.
 */
package com.zenmebex.swiftfinder.component.safety;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

public class SafetyServiceFragment_ViewBinding<T extends SafetyServiceFragment> implements Unbinder {
    protected T target;
    /**
     * Each row view is stored only so that unbind can clear its listener.
     */
    private View rl1Click;
    private View rl2Click;
    private View rl3Click;

    @UiThread
    public SafetyServiceFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.rl1, "field 'rl1' and method 'commingSoon'");
        target.rl1 = Utils.castView(view, R.id.rl1, "field 'rl1'", LinearLayout.class);
        rl1Click = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.commingSoon();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl2, "field 'rl2' and method 'commingSoon'");
        target.rl2 = Utils.castView(view, R.id.rl2, "field 'rl2'", LinearLayout.class);
        rl2Click = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.commingSoon();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl3, "field 'rl3' and method 'commingSoon'");
        target.rl3 = Utils.castView(view, R.id.rl3, "field 'rl3'", LinearLayout.class);
        rl3Click = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.commingSoon();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // The target is nulled at the end of unbind, so a repeated call lands here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rl1 = null;
        target.rl2 = null;
        target.rl3 = null;

        // Removing the listeners drops the anonymous instances that capture the fragment.
        rl1Click.setOnClickListener(null);
        rl1Click = null;
        rl2Click.setOnClickListener(null);
        rl2Click = null;
        rl3Click.setOnClickListener(null);
        rl3Click = null;

        this.target = null;
    }
}
