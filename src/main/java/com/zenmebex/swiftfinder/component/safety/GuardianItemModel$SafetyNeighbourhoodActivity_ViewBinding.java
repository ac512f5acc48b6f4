/*
 * Binds the safety neighbourhood screen's views from an inflated layout to the activity's fields
 * and wires three of them to click handlers. The constructor looks each view up by id under source
 * and stores it on target. For the three clickable views it also keeps the View in its own field
 * so that unbind can detach the listener later. unbind reverses this: it clears every bound field,
 * removes the three listeners and then drops target, so a second call fails.
 */
package com.zenmebex.swiftfinder.component.safety;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.component.family.NhView;
import com.zenmebex.swiftfinder.component.family.model.NhChartView;
import com.zenmebex.swiftfinder.view.FastUpdateLocationView;

public class GuardianItemModel$SafetyNeighbourhoodActivity_ViewBinding<T extends GuardianItemModel.SafetyNeighbourhoodActivity> implements Unbinder {
    /**
     * Null after unbind; that null is what makes a repeated unbind throw.
     */
    protected T target;

    /**
     * Kept only so unbind can remove the click listener; the same view is also stored as
     * target.nhView.
     */
    private View view2131296819;

    private View view2131296622;

    private View view2131296743;

    @UiThread
    public GuardianItemModel$SafetyNeighbourhoodActivity_ViewBinding(final T target, View source)
    {
        this.target = target;

        // ButterKnife throws, quoting this description string, when the id is missing or the view
        // has the wrong type, so the layout must contain every id bound here.
        target.llSheetRoot = Utils.findRequiredViewAsType(source, R.id.ll_sheet_root, "field 'llSheetRoot'", LinearLayout.class);
        View view = Utils.findRequiredView(source, R.id.nh_view, "field 'nhView' and method 'onNhClick'");
        target.nhView = Utils.castView(view, R.id.nh_view, "field 'nhView'", NhView.class);
        this.view2131296819 = view;
        // DebouncingOnClickListener drops a repeat click that arrives before the previous one has
        // been dispatched, so rapid taps call onNhClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v)
            {
                target.onNhClick();
            }
        });
        target.nhChartView = Utils.findRequiredViewAsType(source, R.id.nh_chart_view, "field 'nhChartView'", NhChartView.class);
        View view1 = Utils.findRequiredView(source, R.id.iv_history_location, "field 'ivHistoryLocation' and method 'onHistoryClick'");
        target.ivHistoryLocation = Utils.castView(view1, R.id.iv_history_location, "field 'ivHistoryLocation'", ImageView.class);
        this.view2131296622 = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v)
            {
                target.onHistoryClick();
            }
        });
        target.ll_sheet_root_shooting = Utils.findRequiredViewAsType(source, R.id.ll_sheet_root_shooting, "field 'll_sheet_root_shooting'", LinearLayout.class);
        View view2 = Utils.findRequiredView(source, R.id.ll_hazardous_events, "field 'll_hazardous_events' and method 'onHazardousEventsClick'");
        target.ll_hazardous_events = Utils.castView(view2, R.id.ll_hazardous_events, "field 'll_hazardous_events'", LinearLayout.class);
        this.view2131296743 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v)
            {
                target.onHazardousEventsClick();
            }
        });
        target.updateLocationView = Utils.findRequiredViewAsType(source, R.id.view_update_location, "field 'updateLocationView'", FastUpdateLocationView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        T t = this.target;
        // Guards against a second unbind; target is set to null at the end of this method.
        if (t == null) throw new IllegalStateException("Bindings already cleared.");
        t.llSheetRoot = null;
        t.nhView = null;
        t.nhChartView = null;
        t.ivHistoryLocation = null;
        t.ll_sheet_root_shooting = null;
        t.ll_hazardous_events = null;
        t.updateLocationView = null;

        // Listeners are removed before the reference is dropped, so the views stop holding
        // anonymous classes that capture target.
        this.view2131296819.setOnClickListener(null);
        this.view2131296819 = null;
        this.view2131296622.setOnClickListener(null);
        this.view2131296622 = null;
        this.view2131296743.setOnClickListener(null);
        this.view2131296743 = null;

        this.target = null;
    }
}
