package com.zenmebex.swiftfinder.component.devicedetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.zenmebex.swiftfinder.view.HalfPieChart;
import com.zenmebex.swiftfinder.view.VoltageBarChartView;

import com.zenmebex.swiftfinder.R;

/**
 * Binds VoltageFragment's views; unbind() clears them and can run only once.
 */
public class VoltageFragment_ViewBinding<T extends VoltageFragment> implements Unbinder {
  protected T target;

  @UiThread
  public VoltageFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.halfPieChart = Utils.findRequiredViewAsType(source, R.id.half_pie_chart, "field 'halfPieChart'", HalfPieChart.class);
    target.tvVoltage = Utils.findRequiredViewAsType(source, R.id.tv_voltage, "field 'tvVoltage'", TextView.class);
    target.tvVoltageStatus = Utils.findRequiredViewAsType(source, R.id.tv_voltage_status, "field 'tvVoltageStatus'", TextView.class);
    target.chartView = Utils.findRequiredViewAsType(source, R.id.voltage_bar_chart_view, "field 'chartView'", VoltageBarChartView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.halfPieChart = null;
    target.tvVoltage = null;
    target.tvVoltageStatus = null;
    target.chartView = null;
  }
}
