/*
 * Binds the activity's layout views to its fields and routes clicks on the back icon, the car name
 * and the calendar area to its handlers; unbind later clears all of these.
 */
package com.zenmebex.swiftfinder.component.drive;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

public class DriveRecordsListActivity_ViewBinding<T extends DriveRecordsListActivity> implements Unbinder {
  protected T target;

  /**
   * The clicked views are kept so unbind can detach their listeners after the target's fields are
   * cleared.
   */
  private View backClickView;

  private View carNameClickView;

  private View calendarClickView;

  @UiThread
  public DriveRecordsListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A missing view or one of the wrong type throws, with a message naming the field.
    target.vpContainer = Utils.findRequiredViewAsType(source, R.id.vp_container, "field 'vpContainer'", ViewPager.class);
    target.trackView = Utils.findRequiredViewAsType(source, R.id.trackView, "field 'trackView'", TabLayout.class);
    target.ivCar = Utils.findRequiredViewAsType(source, R.id.iv_car, "field 'ivCar'", ImageView.class);
    View view;
    // One lookup serves both the field and the click handler, so both refer to the same view.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onBackClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    backClickView = view;
    // DebouncingOnClickListener ignores repeat clicks that come in quick succession, so a double
    // tap calls finish only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_car_name, "field 'tvCarName' and method 'onCarNameClick'");
    target.tvCarName = Utils.castView(view, R.id.tv_car_name, "field 'tvCarName'", TextView.class);
    carNameClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCarNameClick();
      }
    });
    target.ivCalendar = Utils.findRequiredViewAsType(source, R.id.iv_calendar, "field 'ivCalendar'", ImageView.class);
    target.tvDrives = Utils.findRequiredViewAsType(source, R.id.tv_drives, "field 'tvDrives'", TextView.class);
    target.tvDriveMiles = Utils.findRequiredViewAsType(source, R.id.tv_drive_miles, "field 'tvDriveMiles'", TextView.class);
    target.tvDriveMoney = Utils.findRequiredViewAsType(source, R.id.tv_drive_money, "field 'tvDriveMoney'", TextView.class);
    target.tvCalendar = Utils.findRequiredViewAsType(source, R.id.tv_calendar, "field 'tvCalendar'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_calendar, "field 'llCalendar' and method 'onCalendarClick'");
    target.llCalendar = Utils.castView(view, R.id.ll_calendar, "field 'llCalendar'", RelativeLayout.class);
    calendarClickView = view;
    // This listener is on ll_calendar; initCarName sets a separate listener on the iv_calendar
    // icon.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCalendarClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpContainer = null;
    target.trackView = null;
    target.ivCar = null;
    target.ivBack = null;
    target.tvCarName = null;
    target.ivCalendar = null;
    target.tvDrives = null;
    target.tvDriveMiles = null;
    target.tvDriveMoney = null;
    target.tvCalendar = null;
    target.llCalendar = null;

    // Clearing the listeners releases the anonymous classes that hold the target.
    backClickView.setOnClickListener(null);
    backClickView = null;
    carNameClickView.setOnClickListener(null);
    carNameClickView = null;
    calendarClickView.setOnClickListener(null);
    calendarClickView = null;
  }
}
