/*
 * Binds the drive-record details layout to the activity passed as target. It assigns eighteen
 * views to the target's fields and sends clicks on four other views to its save, delete,
 * start-location and end-location handlers. The constructor looks up every view by ID under
 * source, so that layout must already be inflated. unbind reverses all of this and may be called
 * only once.
 */
package com.zenmebex.swiftfinder.component.drive;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

/**
 * T lets one binding serve the activity or any subclass of it; only the fields and handlers
 * declared on the activity are touched.
 */
public class DriveRecordDetailsActivity_ViewBinding<T extends DriveRecordDetailsActivity> implements Unbinder {
  /**
   * Kept so unbind can reach the bound fields; once unbind sets it to null, any further unbind
   * call hits the guard and throws.
   */
  protected T target;

  /**
   * Each of the four view fields keeps a view that only received a click listener, not a target
   * field, so unbind can detach that listener later.
   */
  private View view2131297432;

  private View view2131296602;

  private View view2131296980;

  private View view2131296942;

  @UiThread
  public DriveRecordDetailsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused as a scratch slot for the click-only lookups below, whose results are not kept on the
    // target.
    View view;
    target.flMap = Utils.findRequiredViewAsType(source, R.id.fl_map, "field 'flMap'", FrameLayout.class);
    target.rlMap = Utils.findRequiredViewAsType(source, R.id.rl_map, "field 'rlMap'", RelativeLayout.class);
    target.tvDriveMiles = Utils.findRequiredViewAsType(source, R.id.tv_drive_miles, "field 'tvDriveMiles'", TextView.class);
    target.tvDriveTime = Utils.findRequiredViewAsType(source, R.id.tv_drive_time, "field 'tvDriveTime'", TextView.class);
    target.tvDriveMoney = Utils.findRequiredViewAsType(source, R.id.tv_drive_money, "field 'tvDriveMoney'", TextView.class);
    target.ivStartLocator = Utils.findRequiredViewAsType(source, R.id.iv_start_locator, "field 'ivStartLocator'", ImageView.class);
    target.ivEditStart = Utils.findRequiredViewAsType(source, R.id.iv_edit_start, "field 'ivEditStart'", ImageView.class);
    target.ivEndLocator = Utils.findRequiredViewAsType(source, R.id.iv_end_locator, "field 'ivEndLocator'", ImageView.class);
    target.ivEditEnd = Utils.findRequiredViewAsType(source, R.id.iv_edit_end, "field 'ivEditEnd'", ImageView.class);
    target.etParking = Utils.findRequiredViewAsType(source, R.id.et_parking, "field 'etParking'", EditText.class);
    target.etToolls = Utils.findRequiredViewAsType(source, R.id.et_toolls, "field 'etToolls'", EditText.class);
    target.etDriveDetail = Utils.findRequiredViewAsType(source, R.id.et_drive_detail, "field 'etDriveDetail'", EditText.class);
    target.rbBusiness = Utils.findRequiredViewAsType(source, R.id.rb_business, "field 'rbBusiness'", RadioButton.class);
    target.rbPersonal = Utils.findRequiredViewAsType(source, R.id.rb_personal, "field 'rbPersonal'", RadioButton.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.rg_category, "field 'radioGroup'", RadioGroup.class);
    target.rvSunCategory = Utils.findRequiredViewAsType(source, R.id.rv_sub_category, "field 'rvSunCategory'", RecyclerView.class);
    target.tvStartLocation = Utils.findRequiredViewAsType(source, R.id.tv_start_location, "field 'tvStartLocation'", TextView.class);
    target.tvEndLocation = Utils.findRequiredViewAsType(source, R.id.tv_end_location, "field 'tvEndLocation'", TextView.class);
    // The save view is bound only for clicks, so its description names the method rather than a
    // field.
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onSaveClick'");
    view2131297432 = view;
    // The debouncing listener drops a tap that comes before the main thread has re-enabled clicks
    // after the previous one, so a quick double tap on save calls onSaveClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete, "method 'onDeleteClick'");
    view2131296602 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_start_location, "method 'onStartLocationClick'");
    view2131296980 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartLocationClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_end_location, "method 'onEndLocationClick'");
    view2131296942 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEndLocationClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise call setOnClickListener on the already
    // nulled view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target's fields lets the activity drop its references to views after its layout
    // is gone.
    target.flMap = null;
    target.rlMap = null;
    target.tvDriveMiles = null;
    target.tvDriveTime = null;
    target.tvDriveMoney = null;
    target.ivStartLocator = null;
    target.ivEditStart = null;
    target.ivEndLocator = null;
    target.ivEditEnd = null;
    target.etParking = null;
    target.etToolls = null;
    target.etDriveDetail = null;
    target.rbBusiness = null;
    target.rbPersonal = null;
    target.radioGroup = null;
    target.rvSunCategory = null;
    target.tvStartLocation = null;
    target.tvEndLocation = null;

    // Removing each listener breaks the view-to-target reference held by the anonymous listener,
    // so the views can no longer keep the activity reachable.
    view2131297432.setOnClickListener(null);
    view2131297432 = null;
    view2131296602.setOnClickListener(null);
    view2131296602 = null;
    view2131296980.setOnClickListener(null);
    view2131296980 = null;
    view2131296942.setOnClickListener(null);
    view2131296942 = null;

    // Cleared last so that the null check at the top catches any later call.
    this.target = null;
  }
}
