/*
 * Wires ChoiceDeviceFragment's fields and click handlers to views inside source, and undoes that
 * wiring in unbind. The constructor looks up each required view, casts it to the field's type and
 * stores it on the target. It keeps the two clickable rows in private fields so unbind can detach
 * their listeners. unbind can succeed only once, because it clears target and a later call finds
 * it null and throws.
 */
package com.zenmebex.swiftfinder.component.helpcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

public class ChoiceDeviceFragment_ViewBinding<T extends ChoiceDeviceFragment> implements Unbinder {
    /**
     * The fragment whose fields are filled. It is null after unbind, which marks the binding as
     * spent.
     */
    protected T target;

    /**
     * Smart-tag row, kept so unbind can remove its click listener.
     */
    private View view2131296766;

    /**
     * Car-charger row, kept for the same listener removal in unbind.
     */
    private View view2131296734;

    @UiThread
    public ChoiceDeviceFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails if the id is absent from source. The description string names the
        // field and method for that failure message.
        view = Utils.findRequiredView(source, R.id.ll_smart_tag, "field 'llSmartTag' and method 'onSmartTagClick'");
        target.llSmartTag = Utils.castView(view, R.id.ll_smart_tag, "field 'llSmartTag'", LinearLayout.class);
        view2131296766 = view;
        // DebouncingOnClickListener forwards taps to doClick and drops rapid repeat taps. A double
        // tap therefore posts one ChoiceEvent rather than two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSmartTagClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_car_charger, "field 'llCarCharger' and method 'onCarChargerClick'");
        target.llCarCharger = Utils.castView(view, R.id.ll_car_charger, "field 'llCarCharger'", LinearLayout.class);
        view2131296734 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCarChargerClick();
            }
        });
        // These text views only supply label text and take no clicks, so no reference to them is
        // kept here.
        target.tvSmartTag = Utils.findRequiredViewAsType(source, R.id.tv_smart_tag, "field 'tvSmartTag'", TextView.class);
        target.tvSmartCarCharger = Utils.findRequiredViewAsType(source, R.id.tv_smart_car_charger, "field 'tvSmartCarCharger'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a repeated call fails loudly instead of doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.llSmartTag = null;
        target.llCarCharger = null;
        target.tvSmartTag = null;
        target.tvSmartCarCharger = null;

        // Clearing the listeners drops the references the anonymous listeners hold to target.
        view2131296766.setOnClickListener(null);
        view2131296766 = null;
        view2131296734.setOnClickListener(null);
        view2131296734 = null;

        this.target = null;
    }
}
