/*
 * Binds NeighbourhoodActivity's views in ButterKnife's manner. The constructor finds each required
 * view in the source view, casts it into the activity's package-visible field, and wires three of
 * them to the activity's click handlers; unbind undoes all of it.
 */
package com.zenmebex.swiftfinder.component.family;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.component.family.model.NhChartView;
import com.zenmebex.swiftfinder.view.FastUpdateLocationView;

public class NeighbourhoodActivity_ViewBinding<T extends NeighbourhoodActivity> implements Unbinder {
    /**
     * Held until unbind, which nulls it to mark the bindings as cleared.
     */
    protected T target;

    /**
     * The clickable views are kept so that unbind can detach their listeners.
     */
    private View nhViewClick, historyLocationClick, hazardousEventsClick;

    @UiThread
    public NeighbourhoodActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.llSheetRoot = Utils.findRequiredViewAsType(source, R.id.ll_sheet_root, "field 'llSheetRoot'", LinearLayout.class);
        // findRequiredView throws, quoting this description, if the id is absent from the layout,
        // and castView does the same when the view has the wrong type.
        View view = Utils.findRequiredView(source, R.id.nh_view, "field 'nhView' and method 'onNhClick'");
        target.nhView = Utils.castView(view, R.id.nh_view, "field 'nhView'", NhView.class);
        nhViewClick = view;
        // DebouncingOnClickListener drops clicks that arrive while an earlier click is still being
        // handled, so quick repeated taps do not all reach onNhClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNhClick();
            }
        });
        target.nhChartView = Utils.findRequiredViewAsType(source, R.id.nh_chart_view, "field 'nhChartView'", NhChartView.class);
        view = Utils.findRequiredView(source, R.id.iv_history_location, "field 'ivHistoryLocation' and method 'onHistoryClick'");
        target.ivHistoryLocation = Utils.castView(view, R.id.iv_history_location, "field 'ivHistoryLocation'", ImageView.class);
        historyLocationClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHistoryClick();
            }
        });
        target.ll_sheet_root_shooting = Utils.findRequiredViewAsType(source, R.id.ll_sheet_root_shooting, "field 'll_sheet_root_shooting'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_hazardous_events, "field 'll_hazardous_events' and method 'onHazardousEventsClick'");
        target.ll_hazardous_events = Utils.castView(view, R.id.ll_hazardous_events, "field 'll_hazardous_events'", LinearLayout.class);
        hazardousEventsClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHazardousEventsClick();
            }
        });
        target.updateLocationView = Utils.findRequiredViewAsType(source, R.id.view_update_location, "field 'updateLocationView'", FastUpdateLocationView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // The fields are nulled so the activity no longer holds the views.
        target.llSheetRoot = null;
        target.nhView = null;
        target.nhChartView = null;
        target.ivHistoryLocation = null;
        target.ll_sheet_root_shooting = null;
        target.ll_hazardous_events = null;
        target.updateLocationView = null;

        // Listeners are removed before the views are dropped, so the views no longer call back
        // into the activity.
        nhViewClick.setOnClickListener(null);
        nhViewClick = null;
        historyLocationClick.setOnClickListener(null);
        historyLocationClick = null;
        hazardousEventsClick.setOnClickListener(null);
        hazardousEventsClick = null;

        this.target = null;
    }
}
