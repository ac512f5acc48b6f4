package com.zenmebex.swiftfinder.component.family.model;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.zenmebex.swiftfinder.component.family.NhView;

import com.zenmebex.swiftfinder.R;

/**
 * Binds NhChartView's views; unbind() clears them and can run only once.
 */
public class NhChartView_ViewBinding<T extends NhChartView> implements Unbinder {
  protected T target;

  @UiThread
  public NhChartView_ViewBinding(final T target, View source) {
    this.target = target;

    target.violentChart = Utils.findRequiredViewAsType(source, R.id.bar_chart, "field 'violentChart'", HorizontalBarChart.class);
    target.propertyChart = Utils.findRequiredViewAsType(source, R.id.bar_chart_2, "field 'propertyChart'", HorizontalBarChart.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.nhView = Utils.findRequiredViewAsType(source, R.id.nh_in_bottom, "field 'nhView'", NhView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.violentChart = null;
    target.propertyChart = null;
    target.ivClose = null;
    target.nhView = null;
  }
}
