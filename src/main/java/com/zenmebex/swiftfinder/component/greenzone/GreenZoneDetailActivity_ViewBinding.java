/*
 * Connects GreenZoneDetailActivity's annotated fields and click handlers to views in the inflated
 * layout, and clears them again on unbind. The constructor finds each required view by id and
 * keeps the two clickable ones so that unbind can detach their listeners. unbind then nulls every
 * field it set on the target.
 */
package com.zenmebex.swiftfinder.component.greenzone;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.component.family.NhView;
import com.zenmebex.swiftfinder.component.family.model.NhChartView;

public class GreenZoneDetailActivity_ViewBinding<T extends GreenZoneDetailActivity> implements Unbinder {
  protected T target;

  private View nhViewClickView;

  private View movePlaceClickView;

  @UiThread
  public GreenZoneDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, naming the field and method in its message;
    // the found view becomes nhView and also gets the onNhClick listener.
    view = Utils.findRequiredView(source, R.id.nh_view, "field 'nhView' and method 'onNhClick'");
    target.nhView = Utils.castView(view, R.id.nh_view, "field 'nhView'", NhView.class);
    nhViewClickView = view;
    // DebouncingOnClickListener filters rapid repeat taps, so a quick double tap does not toggle
    // the sheet twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNhClick();
      }
    });
    target.nhChartView = Utils.findRequiredViewAsType(source, R.id.nh_chart_view, "field 'nhChartView'", NhChartView.class);
    target.llSheetRoot = Utils.findRequiredViewAsType(source, R.id.ll_sheet_root, "field 'llSheetRoot'", LinearLayout.class);
    target.ll_sheet_root_shooting = Utils.findRequiredViewAsType(source, R.id.ll_sheet_root_shooting, "field 'll_sheet_root_shooting'", LinearLayout.class);
    // iv_map_locator has no field, only the movePlace click, so just its view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.iv_map_locator, "method 'movePlace'");
    movePlaceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.movePlace();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one nulls target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.nhView = null;
    target.nhChartView = null;
    target.llSheetRoot = null;
    target.ll_sheet_root_shooting = null;

    nhViewClickView.setOnClickListener(null);
    nhViewClickView = null;
    movePlaceClickView.setOnClickListener(null);
    movePlaceClickView = null;

    this.target = null;
  }
}
