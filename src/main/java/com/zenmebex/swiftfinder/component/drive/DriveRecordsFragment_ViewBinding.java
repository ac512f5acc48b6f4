/*
 * Binds the drive-summary layout to the fragment passed as target. Most views become fields; the
 * log icon, car chooser and date label are both fields and click targets, and the report button is
 * a click target only. unbind clears every field and listener, and a second call fails with an
 * exception.
 */
package com.zenmebex.swiftfinder.component.drive;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.razerdp.widget.animatedpieview.AnimatedPieView;
import com.zenmebex.swiftfinder.R;

public class DriveRecordsFragment_ViewBinding<T extends DriveRecordsFragment> implements Unbinder {
  /**
   * Becomes null after unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * The four view fields keep each view given a click listener, so unbind can remove it; none is
   * exposed to the fragment.
   */
  private View view2131296605;

  private View view2131297210;

  private View view2131297252;

  private View view2131297420;

  @UiThread
  public DriveRecordsFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.pieChartView = Utils.findRequiredViewAsType(source, R.id.pie_chart, "field 'pieChartView'", AnimatedPieView.class);
    // For views that are both fields and click targets, the lookup and the type check are separate
    // steps. findRequiredView throws if the ID is missing and names both the field and the method.
    // castView then throws if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_drive_log, "field 'ivDriveLog' and method 'onDriveLogClick'");
    target.ivDriveLog = Utils.castView(view, R.id.iv_drive_log, "field 'ivDriveLog'", ImageView.class);
    view2131296605 = view;
    // The debounced listener ignores a repeat tap that comes before clicks are re-enabled on the
    // main thread, so a double tap opens the list screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDriveLogClick();
      }
    });
    target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rlHead'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_all_cars, "field 'tvAllCars' and method 'onAllCarsClick'");
    target.tvAllCars = Utils.castView(view, R.id.tv_all_cars, "field 'tvAllCars'", TextView.class);
    view2131297210 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAllCarsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_date, "field 'tvDate' and method 'onDateClick'");
    target.tvDate = Utils.castView(view, R.id.tv_date, "field 'tvDate'", TextView.class);
    view2131297252 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDateClick();
      }
    });
    target.tvDrives = Utils.findRequiredViewAsType(source, R.id.tv_drives, "field 'tvDrives'", TextView.class);
    target.tvMiles = Utils.findRequiredViewAsType(source, R.id.tv_miles, "field 'tvMiles'", TextView.class);
    target.tvBusinessDrives = Utils.findRequiredViewAsType(source, R.id.tv_business_drives, "field 'tvBusinessDrives'", TextView.class);
    target.tvPersonalDrives = Utils.findRequiredViewAsType(source, R.id.tv_personal_drives, "field 'tvPersonalDrives'", TextView.class);
    target.tvUnclassified = Utils.findRequiredViewAsType(source, R.id.tv_unclassified, "field 'tvUnclassified'", TextView.class);
    target.tvDriveMoneyPotentials = Utils.findRequiredViewAsType(source, R.id.tv_drive_money_potentials, "field 'tvDriveMoneyPotentials'", TextView.class);
    // The report button is bound only for clicks, so no field on the fragment refers to it.
    view = Utils.findRequiredView(source, R.id.tv_report_drives, "method 'onReportDriveClick'");
    view2131297420 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReportDriveClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Prevents a second call from dereferencing the already nulled view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.pieChartView = null;
    target.ivDriveLog = null;
    target.rlHead = null;
    target.tvAllCars = null;
    target.tvDate = null;
    target.tvDrives = null;
    target.tvMiles = null;
    target.tvBusinessDrives = null;
    target.tvPersonalDrives = null;
    target.tvUnclassified = null;
    target.tvDriveMoneyPotentials = null;

    // Detaching the listeners removes the anonymous listeners' references to the fragment, so the
    // released views cannot keep it reachable.
    view2131296605.setOnClickListener(null);
    view2131296605 = null;
    view2131297210.setOnClickListener(null);
    view2131297210 = null;
    view2131297252.setOnClickListener(null);
    view2131297252 = null;
    view2131297420.setOnClickListener(null);
    view2131297420 = null;

    this.target = null;
  }
}
