/*
 * Connects the drive history screen's views to a DriveHistoryListActivity's fields and sends
 * clicks on four of them to the activity's handler methods. The constructor looks up each view by
 * id, assigns it to the target, and, for clickable views, keeps its own reference and attaches a
 * listener. unbind undoes all of this. It must be called at most once after construction, because
 * it clears target and a second call throws.
 */
package com.zenmebex.swiftfinder.component.drive.history;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

public class DriveHistoryListActivity_ViewBinding<T extends DriveHistoryListActivity> implements Unbinder {
  protected T target;

  /**
   * Private copies of the clickable views exist because unbind nulls the target's fields first and
   * still needs these views to detach their listeners.
   */
  private View viewIvBack;

  private View viewIvCalendar;

  private View viewHistorySwitch;

  private View viewTvDeleteAll;

  @UiThread
  public DriveHistoryListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.ivCar = Utils.findRequiredViewAsType(source, R.id.iv_car, "field 'ivCar'", ImageView.class);
    // A missing view makes the lookup fail, and the description string names the field and method
    // in that error.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'backFinish'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a double tap calls backFinish once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p_clicked) {
        target.backFinish();
      }
    });
    target.tvCarName = Utils.findRequiredViewAsType(source, R.id.tv_car_name, "field 'tvCarName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_calendar, "field 'ivCalendar' and method 'onCalendarClick'");
    target.ivCalendar = Utils.castView(view, R.id.iv_calendar, "field 'ivCalendar'", ImageView.class);
    viewIvCalendar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p_clicked) {
        target.onCalendarClick();
      }
    });
    target.tvDrives = Utils.findRequiredViewAsType(source, R.id.tv_drives, "field 'tvDrives'", TextView.class);
    target.tvDriveMiles = Utils.findRequiredViewAsType(source, R.id.tv_drive_miles, "field 'tvDriveMiles'", TextView.class);
    target.rvDriveHistory = Utils.findRequiredViewAsType(source, R.id.rv_drive_history, "field 'rvDriveHistory'", RecyclerView.class);
    // The switch gets a click listener rather than a checked-change listener.
    // onEnableHistoryChecked therefore runs only on user taps and not when code calls setChecked.
    view = Utils.findRequiredView(source, R.id.history_switch, "field 'history_switch' and method 'onEnableHistoryChecked'");
    target.history_switch = Utils.castView(view, R.id.history_switch, "field 'history_switch'", SwitchCompat.class);
    viewHistorySwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p_clicked) {
        target.onEnableHistoryChecked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete_all, "field 'tv_delete_all' and method 'onDeleteAllClick'");
    // The view with this id must be an ImageView, or castView fails while binding.
    target.tv_delete_all = Utils.castView(view, R.id.tv_delete_all, "field 'tv_delete_all'", ImageView.class);
    viewTvDeleteAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p_clicked) {
        target.onDeleteAllClick();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so this rejects a repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.ivCar = null;
    target.ivBack = null;
    target.tvCarName = null;
    target.ivCalendar = null;
    target.tvDrives = null;
    target.tvDriveMiles = null;
    target.rvDriveHistory = null;
    target.history_switch = null;
    target.tv_delete_all = null;

    // Removing the listeners drops the views' references to the anonymous classes that capture
    // target.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvCalendar.setOnClickListener(null);
    viewIvCalendar = null;
    viewHistorySwitch.setOnClickListener(null);
    viewHistorySwitch = null;
    viewTvDeleteAll.setOnClickListener(null);
    viewTvDeleteAll = null;

    // Clearing target marks this binding as spent, which the null check above relies on.
    this.target = null;
  }
}
