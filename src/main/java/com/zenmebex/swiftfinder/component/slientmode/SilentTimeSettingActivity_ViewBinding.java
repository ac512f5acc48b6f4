/*
 * Links SilentTimeSettingActivity's two time TextViews and two clickable rows to its layout.
 * Clicks on the rows reach onStartTimeClick and onEndTimeClick through debouncing listeners.
 * unbind reverses all of this, and a second call throws IllegalStateException.
 */
package com.zenmebex.swiftfinder.component.slientmode;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

public class SilentTimeSettingActivity_ViewBinding<T extends SilentTimeSettingActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listeners from the same views the activity holds as
   * rlStartTime and rlEndTime.
   */
  private View rlStartTimeView;

  private View rlEndTimeView;

  @UiThread
  public SilentTimeSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    // The same view fills the rlStartTime field and carries the click listener; castView checks
    // that it is a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.rl_start_time, "field 'rlStartTime' and method 'onStartTimeClick'");
    target.rlStartTime = Utils.castView(view, R.id.rl_start_time, "field 'rlStartTime'", RelativeLayout.class);
    rlStartTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartTimeClick();
      }
    });
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_end_time, "field 'rlEndTime' and method 'onEndTimeClick'");
    target.rlEndTime = Utils.castView(view, R.id.rl_end_time, "field 'rlEndTime'", RelativeLayout.class);
    rlEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEndTimeClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Bindings are cleared once; a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvStartTime = null;
    target.rlStartTime = null;
    target.tvEndTime = null;
    target.rlEndTime = null;

    // The row listeners are removed before the references are dropped, so the rows no longer call
    // back into the activity.
    rlStartTimeView.setOnClickListener(null);
    rlStartTimeView = null;
    rlEndTimeView.setOnClickListener(null);
    rlEndTimeView = null;

    this.target = null;
  }
}
