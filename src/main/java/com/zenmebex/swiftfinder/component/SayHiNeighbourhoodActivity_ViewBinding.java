/*
 * Connects SayHiNeighbourhoodActivity's bound fields and click methods to the views under a source
 * view. The constructor looks up each id, assigns the activity's fields, and attaches click
 * listeners on the summary view, history icon and hazardous-events row that forward to onNhClick,
 * onHistoryClick and onHazardousEventsClick. unbind reverses this by clearing the fields and
 * removing those three listeners, using the view references kept for that purpose.
 */
package com.zenmebex.swiftfinder.component;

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

public class SayHiNeighbourhoodActivity_ViewBinding<T extends SayHiNeighbourhoodActivity> implements Unbinder {
  /**
   * Set to null by unbind; a second unbind call therefore throws.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the listener it attached.
   */
  private View nhViewClick;

  private View ivHistoryClick;

  private View hazardousEventsClick;

  @UiThread
  public SayHiNeighbourhoodActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type throws at bind time, and the message names the
    // field concerned.
    target.llSheetRoot = Utils.findRequiredViewAsType(source, R.id.ll_sheet_root, "field 'llSheetRoot'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.nh_view, "field 'nhView' and method 'onNhClick'");
    target.nhView = Utils.castView(view, R.id.nh_view, "field 'nhView'", NhView.class);
    nhViewClick = view;
    // The debouncing listener ignores repeat clicks that arrive in quick succession, so a double
    // tap toggles the sheet once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNhClick();
      }
    });
    target.nhChartView = Utils.findRequiredViewAsType(source, R.id.nh_chart_view, "field 'nhChartView'", NhChartView.class);
    view = Utils.findRequiredView(source, R.id.iv_history_location, "field 'ivHistoryLocation' and method 'onHistoryClick'");
    target.ivHistoryLocation = Utils.castView(view, R.id.iv_history_location, "field 'ivHistoryLocation'", ImageView.class);
    ivHistoryClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHistoryClick();
      }
    });
    target.ll_sheet_root_shooting = Utils.findRequiredViewAsType(source, R.id.ll_sheet_root_shooting, "field 'll_sheet_root_shooting'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_hazardous_events, "field 'll_hazardous_events' and method 'onHazardousEventsClick'");
    target.ll_hazardous_events = Utils.castView(view, R.id.ll_hazardous_events, "field 'll_hazardous_events'", LinearLayout.class);
    hazardousEventsClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHazardousEventsClick();
      }
    });
    target.updateLocationView = Utils.findRequiredViewAsType(source, R.id.view_update_location, "field 'updateLocationView'", FastUpdateLocationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llSheetRoot = null;
    target.nhView = null;
    target.nhChartView = null;
    target.ivHistoryLocation = null;
    target.ll_sheet_root_shooting = null;
    target.ll_hazardous_events = null;
    target.updateLocationView = null;

    // Removing the listeners stops them holding the activity after unbinding.
    nhViewClick.setOnClickListener(null);
    nhViewClick = null;
    ivHistoryClick.setOnClickListener(null);
    ivHistoryClick = null;
    hazardousEventsClick.setOnClickListener(null);
    hazardousEventsClick = null;
  }
}
