/*
 * Wires the debug screen's views into a DebugActivity. The constructor looks up five required
 * views under a source view, stores four of them in the activity's fields, and attaches listeners
 * that forward check changes and clicks to the activity's handler methods. It also keeps its own
 * reference to each of the five views so unbind can detach those listeners. Call unbind only once,
 * since a second call throws.
 */
package com.zenmebex.swiftfinder.component;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.view.SettingItemView;

public class DebugActivity_ViewBinding<T extends DebugActivity> implements Unbinder {
  /**
   * Set to null by unbind, which uses that null to detect a repeated call.
   */
  protected T target;

  /**
   * These view references are kept apart from the target's fields so unbind can still reach every
   * view whose listener it must remove.
   */
  private View enableDriveViewRef;

  private View showMapLineViewRef;

  private View umengViewRef;

  private View showMoreHistoryViewRef;

  private View sendLogViewRef;

  @UiThread
  public DebugActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails rather than returning null when the id is absent, and the description
    // names the field and method that need the view for that failure message.
    view = Utils.findRequiredView(source, R.id.enable_drive, "field 'enableDrive' and method 'onEnableDrvieChecked'");
    // castView checks that the view is a SwitchCompat, which extends CompoundButton, so the
    // CompoundButton cast on the listener line holds.
    target.enableDrive = Utils.castView(view, R.id.enable_drive, "field 'enableDrive'", SwitchCompat.class);
    enableDriveViewRef = view;
    ((CompoundButton) view).setOnCheckedChangeListener(
        new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            target.onEnableDrvieChecked(button, isChecked);
          }
        });
    view = Utils.findRequiredView(source, R.id.show_map_line, "field 'showMapLine' and method 'onShowMapLineChecked'");
    target.showMapLine = Utils.castView(view, R.id.show_map_line, "field 'showMapLine'", SwitchCompat.class);
    showMapLineViewRef = view;
    ((CompoundButton) view).setOnCheckedChangeListener(
        new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            target.onShowMapLineChecked(button, isChecked);
          }
        });
    view = Utils.findRequiredView(source, R.id.umeng, "field 'umeng' and method 'onUmengClicked'");
    target.umeng = Utils.castView(view, R.id.umeng, "field 'umeng'", SettingItemView.class);
    umengViewRef = view;
    // DebouncingOnClickListener lets one click through and ignores further clicks arriving before
    // the main thread's next pass, so quick double taps call onUmengClicked once.
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View clicked) {
            target.onUmengClicked();
          }
        });
    view = Utils.findRequiredView(source, R.id.show_more_history, "field 'showMoreHistory' and method 'onShowMoreHistoryChecked'");
    target.showMoreHistory = Utils.castView(view, R.id.show_more_history, "field 'showMoreHistory'", SwitchCompat.class);
    showMoreHistoryViewRef = view;
    ((CompoundButton) view).setOnCheckedChangeListener(
        new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            target.onShowMoreHistoryChecked(button, isChecked);
          }
        });
    // send_log binds only a click handler and no field, so unbind has no target field to clear for
    // it.
    view = Utils.findRequiredView(source, R.id.send_log, "method 'onViewClicked'");
    sendLogViewRef = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View clicked) {
            target.onViewClicked();
          }
        });
  }

  /**
   * Subclasses that override unbind must call this version.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.enableDrive = null;
    target.showMapLine = null;
    target.umeng = null;
    target.showMoreHistory = null;

    ((CompoundButton) enableDriveViewRef).setOnCheckedChangeListener(null);
    enableDriveViewRef = null;
    ((CompoundButton) showMapLineViewRef).setOnCheckedChangeListener(null);
    showMapLineViewRef = null;
    umengViewRef.setOnClickListener(null);
    umengViewRef = null;
    ((CompoundButton) showMoreHistoryViewRef).setOnCheckedChangeListener(null);
    showMoreHistoryViewRef = null;
    sendLogViewRef.setOnClickListener(null);
    sendLogViewRef = null;

    // Cleared last, so any later unbind call reaches the null check and throws.
    this.target = null;
  }
}
