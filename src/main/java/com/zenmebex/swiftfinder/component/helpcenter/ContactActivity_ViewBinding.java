/*
 * Wires ContactActivity's fields and click handlers to views inside source, and undoes that wiring
 * in unbind. The constructor finds each required view, casts it, assigns it to the target, and
 * attaches debounced click listeners for the device, issue and submit views. Those three clickable
 * views are kept in private fields so unbind can detach their listeners. unbind nulls every bound
 * field and then target, so a second call throws.
 */
package com.zenmebex.swiftfinder.component.helpcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.view.EditTextWithCount;

public class ContactActivity_ViewBinding<T extends ContactActivity> implements Unbinder {
    /**
     * The activity whose fields are filled. It is null after unbind, which marks the binding as
     * spent.
     */
    protected T target;

    /**
     * Device view, kept for listener removal in unbind.
     */
    private View view2131297258;

    /**
     * Issue view, kept for listener removal in unbind.
     */
    private View view2131297311;

    /**
     * Submit view, kept for listener removal in unbind.
     */
    private View view2131297478;

    @UiThread
    public ContactActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The description string names the field and method, and appears in the failure raised
        // when the id is missing from source.
        view = Utils.findRequiredView(source, R.id.tv_device, "field 'tvDevice' and method 'onDeviceClick'");
        target.tvDevice = Utils.castView(view, R.id.tv_device, "field 'tvDevice'", TextView.class);
        view2131297258 = view;
        // Debouncing drops rapid repeat taps, so a double tap opens ChoiceActivity once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDeviceClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_issue, "field 'tvIssue' and method 'onIssueClick'");
        target.tvIssue = Utils.castView(view, R.id.tv_issue, "field 'tvIssue'", TextView.class);
        view2131297311 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onIssueClick();
            }
        });
        // These views take no click handler here, so no separate reference to them is kept.
        target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.etDetail = Utils.findRequiredViewAsType(source, R.id.et_detail, "field 'etDetail'", EditTextWithCount.class);
        view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onIssueSubmit'");
        target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
        view2131297478 = view;
        // Debouncing also keeps a double tap on submit from starting two report uploads.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onIssueSubmit();
            }
        });
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
        target.tvNotEmail = Utils.findRequiredViewAsType(source, R.id.tv_not_email, "field 'tvNotEmail'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a repeated call fails instead of touching
        // cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvDevice = null;
        target.tvIssue = null;
        target.etEmail = null;
        target.recyclerView = null;
        target.etDetail = null;
        target.tvSubmit = null;
        target.scrollView = null;
        target.tvNotEmail = null;

        // Removing the listeners drops the references they hold to target.
        view2131297258.setOnClickListener(null);
        view2131297258 = null;
        view2131297311.setOnClickListener(null);
        view2131297311 = null;
        view2131297478.setOnClickListener(null);
        view2131297478 = null;

        this.target = null;
    }
}
