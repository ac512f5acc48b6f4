/*
 * Binds PlaceDetailActivity's four annotated view fields and its two click methods: nh_view is
 * both stored and routed to onNhClick, while iv_map_locator is only routed to movePlace. The two
 * clicked views are kept here so that unbind can remove their listeners. unbind clears the fields,
 * detaches both listeners and throws on a second call.
 */
package com.zenmebex.swiftfinder.component.family;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.component.family.model.NhChartView;

public class PlaceDetailActivity_ViewBinding<T extends PlaceDetailActivity> implements Unbinder {
  protected T target;

  private View view2131296819;

  private View view2131296634;

  @UiThread
  public PlaceDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // One lookup serves both nhView and its click handler; a missing or differently typed view
    // throws during construction.
    view = Utils.findRequiredView(source, R.id.nh_view, "field 'nhView' and method 'onNhClick'");
    target.nhView = Utils.castView(view, R.id.nh_view, "field 'nhView'", NhView.class);
    view2131296819 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNhClick();
      }
    });
    target.nhChartView = Utils.findRequiredViewAsType(source, R.id.nh_chart_view, "field 'nhChartView'", NhChartView.class);
    target.llSheetRoot = Utils.findRequiredViewAsType(source, R.id.ll_sheet_root, "field 'llSheetRoot'", LinearLayout.class);
    target.ll_sheet_root_shooting = Utils.findRequiredViewAsType(source, R.id.ll_sheet_root_shooting, "field 'll_sheet_root_shooting'", LinearLayout.class);
    // iv_map_locator has no field on the activity, so view2131296634 is the only reference unbind
    // can use to detach it.
    view = Utils.findRequiredView(source, R.id.iv_map_locator, "method 'movePlace'");
    view2131296634 = view;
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
    // A null target means unbind already ran and the view fields below are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.nhView = null;
    target.nhChartView = null;
    target.llSheetRoot = null;
    target.ll_sheet_root_shooting = null;

    view2131296819.setOnClickListener(null);
    view2131296819 = null;
    view2131296634.setOnClickListener(null);
    view2131296634 = null;

    this.target = null;
  }
}
