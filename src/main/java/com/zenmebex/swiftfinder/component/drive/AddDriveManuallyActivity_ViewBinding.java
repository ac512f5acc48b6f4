/*
 * Connects AddDriveManuallyActivity's fields to views found by id under a source view, and routes
 * clicks on nine of those views to the activity's handler methods. The constructor performs every
 * lookup and attaches every listener, and it keeps each clickable view in a private field. unbind
 * later uses those fields to remove the listeners, clears every bound field on the activity and
 * drops the target. The binding can therefore be unbound once after construction; a second unbind
 * throws because target is already null.
 */
package com.zenmebex.swiftfinder.component.drive;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

public class AddDriveManuallyActivity_ViewBinding<T extends AddDriveManuallyActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses a null value to detect that the bindings
   * were already cleared.
   */
  protected T target;

  /**
   * Each clickable view is kept here only so unbind can remove its listener. The two location
   * views are kept only in such fields and have no matching activity field.
   */
  private View viewStartDate;

  private View viewStartTime;

  private View viewEndDate;

  private View viewEndTime;

  private View viewSave;

  private View viewSubmit;

  private View viewDelete;

  private View viewStartLocation;

  private View viewEndLocation;

  @UiThread
  public AddDriveManuallyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each view that is both assigned to a field and given a click handler.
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
    // Each clickable view follows the same steps: find it once, cast it into the activity field,
    // remember it, then attach a DebouncingOnClickListener that forwards to the handler. The
    // debouncing ignores further clicks until a reset posted to the main thread has run, so a
    // quick double tap triggers the handler once.
    view = Utils.findRequiredView(source, R.id.tv_start_date, "field 'tvStartDate' and method 'onStartDateClick'");
    target.tvStartDate = Utils.castView(view, R.id.tv_start_date, "field 'tvStartDate'", TextView.class);
    viewStartDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Handlers are called on the captured target, which stays reachable through this listener
        // until unbind removes it.
        target.onStartDateClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_start_time, "field 'tvStartTime' and method 'onStartTimeClick'");
    target.tvStartTime = Utils.castView(view, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    viewStartTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStartTimeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_end_date, "field 'tvEndDate' and method 'onEndDateClick'");
    target.tvEndDate = Utils.castView(view, R.id.tv_end_date, "field 'tvEndDate'", TextView.class);
    viewEndDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEndDateClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_end_time, "field 'tvEndTime' and method 'onEndTimeClick'");
    target.tvEndTime = Utils.castView(view, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    viewEndTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEndTimeClick();
      }
    });
    // Save and submit go to separate handlers, onSaveClick and onSubmitClick.
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onSaveClick'");
    target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onSubmitClick'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubmitClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onDeleteClick'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeleteClick();
      }
    });
    // The tvTips field receives the view with id tv_abnormal_tips; the field name and the id
    // differ.
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_abnormal_tips, "field 'tvTips'", TextView.class);
    target.llTime = Utils.findRequiredViewAsType(source, R.id.ll_time, "field 'llTime'", LinearLayout.class);
    // The start and end location rows are bound only for their clicks, so the activity reaches
    // them through no field.
    view = Utils.findRequiredView(source, R.id.rl_start_location, "method 'onStartLocationClick'");
    viewStartLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStartLocationClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_end_location, "method 'onEndLocationClick'");
    viewEndLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEndLocationClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the target once and checks it, so an unbind on an already cleared binding fails before
    // touching any view.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing every field leaves the activity with no references to the views after unbind.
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
    target.tvStartDate = null;
    target.tvStartTime = null;
    target.tvEndDate = null;
    target.tvEndTime = null;
    target.tvSave = null;
    target.tvSubmit = null;
    target.ivDelete = null;
    target.tvTips = null;
    target.llTime = null;

    // Listeners are removed before the references are dropped, so the views no longer call the
    // activity's handlers. These fields are always set by the constructor, so this only works on
    // the first unbind.
    viewStartDate.setOnClickListener(null);
    viewStartDate = null;
    viewStartTime.setOnClickListener(null);
    viewStartTime = null;
    viewEndDate.setOnClickListener(null);
    viewEndDate = null;
    viewEndTime.setOnClickListener(null);
    viewEndTime = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewStartLocation.setOnClickListener(null);
    viewStartLocation = null;
    viewEndLocation.setOnClickListener(null);
    viewEndLocation = null;

    // Marks the binding as cleared for the check at the top of unbind.
    this.target = null;
  }
}
