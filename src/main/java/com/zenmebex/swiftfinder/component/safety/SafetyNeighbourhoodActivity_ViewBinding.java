/*
 * Wires the views of a SafetyNeighbourhoodActivity layout into the activity's fields and sends
 * taps on four of them to the activity's handler methods. The constructor looks up each view under
 * the given source by id, casts it to the field's declared type and stores it on the target. For
 * clickable views it also keeps the view in a private field, so that unbind can detach its
 * listener later. Call unbind only once after construction: it nulls the target's fields, clears
 * the four listeners and drops the target, and a second call throws.
 */
package com.zenmebex.swiftfinder.component.safety;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.component.family.NhView;
import com.zenmebex.swiftfinder.component.family.model.NhChartView;
import com.zenmebex.swiftfinder.view.FastUpdateLocationView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * T is bounded by SafetyNeighbourhoodActivity, so the fields and handler methods referenced here
 * resolve on that class and on any subclass.
 */
public class SafetyNeighbourhoodActivity_ViewBinding<T extends SafetyNeighbourhoodActivity> implements Unbinder {
    protected T target;
    /**
     * These four views are kept only so that unbind can remove the click listeners set on them;
     * the target's own fields are nulled separately.
     */
    private View nhViewClick;
    private View ivHistoryLocationClick;
    private View llHazardousEventsClick;
    private View ivCloseClick;

    @UiThread
    public SafetyNeighbourhoodActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // If the id is absent from source, findRequiredViewAsType throws IllegalStateException
        // naming the field. A layout that lacks any of these ids therefore fails at bind time
        // instead of leaving a null field.
        target.llSheetRoot = Utils.findRequiredViewAsType(source, R.id.ll_sheet_root, "field 'llSheetRoot'", LinearLayout.class);
        View view;
        // The description names both the field and the handler, so the error for a missing view
        // reports both uses.
        view = Utils.findRequiredView(source, R.id.nh_view, "field 'nhView' and method 'onNhClick'");
        target.nhView = Utils.castView(view, R.id.nh_view, "field 'nhView'", NhView.class);
        nhViewClick = view;
        // DebouncingOnClickListener ignores further clicks until its re-enable post runs on the
        // main thread, so a quick double tap calls onNhClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNhClick();
            }
        });
        target.nhChartView = Utils.findRequiredViewAsType(source, R.id.nh_chart_view, "field 'nhChartView'", NhChartView.class);
        view = Utils.findRequiredView(source, R.id.iv_history_location, "field 'ivHistoryLocation' and method 'onHistoryClick'");
        target.ivHistoryLocation = Utils.castView(view, R.id.iv_history_location, "field 'ivHistoryLocation'", ImageView.class);
        ivHistoryLocationClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHistoryClick();
            }
        });
        target.ll_sheet_root_shooting = Utils.findRequiredViewAsType(source, R.id.ll_sheet_root_shooting, "field 'll_sheet_root_shooting'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_hazardous_events, "field 'll_hazardous_events' and method 'onHazardousEventsClick'");
        target.ll_hazardous_events = Utils.castView(view, R.id.ll_hazardous_events, "field 'll_hazardous_events'", LinearLayout.class);
        llHazardousEventsClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHazardousEventsClick();
            }
        });
        target.updateLocationView = Utils.findRequiredViewAsType(source, R.id.view_update_location, "field 'updateLocationView'", FastUpdateLocationView.class);
        view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'closeClick'");
        target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
        ivCloseClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.closeClick();
            }
        });
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvRelationship = Utils.findRequiredViewAsType(source, R.id.tv_relationship, "field 'tvRelationship'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // The target is nulled at the end of this method, so a repeated unbind call lands here and
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.llSheetRoot = null;
        target.nhView = null;
        target.nhChartView = null;
        target.ivHistoryLocation = null;
        target.ll_sheet_root_shooting = null;
        target.ll_hazardous_events = null;
        target.updateLocationView = null;
        target.ivClose = null;
        target.ivAvatar = null;
        target.tvName = null;
        target.tvRelationship = null;

        // Each anonymous listener captures target, so clearing it removes the views' reference to
        // the activity.
        nhViewClick.setOnClickListener(null);
        nhViewClick = null;
        ivHistoryLocationClick.setOnClickListener(null);
        ivHistoryLocationClick = null;
        llHazardousEventsClick.setOnClickListener(null);
        llHazardousEventsClick = null;
        ivCloseClick.setOnClickListener(null);
        ivCloseClick = null;

        this.target = null;
    }
}
