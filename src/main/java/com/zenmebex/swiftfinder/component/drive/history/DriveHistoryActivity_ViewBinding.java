/*
 * Binds a DriveHistoryActivity's views into its fields and routes taps on three image views to its
 * handlers, then undoes all of it in unbind. The constructor looks up each view by id under the
 * given root view and casts it to the field's type. For the zoom, left and right views it also
 * keeps the view here, so unbind can remove the listener after the activity's field has been
 * nulled. unbind may run only once: a second call finds target null and throws.
 */
package com.zenmebex.swiftfinder.component.drive.history;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

public class DriveHistoryActivity_ViewBinding<T extends DriveHistoryActivity> implements Unbinder {
  /**
   * Set by the constructor and nulled at the end of unbind; a null value is how unbind detects
   * that the bindings were already cleared.
   */
  protected T target;

  /**
   * Held separately from target.ivMapZoom only so unbind can still reach the view to detach its
   * listener.
   */
  private View ivMapZoomView;

  private View ivLeftView;

  private View ivRightView;

  @UiThread
  public DriveHistoryActivity_ViewBinding(final T target, View view) {
    this.target = target;

    // A required lookup fails with an exception whose message includes this description when the
    // id is not in the layout, so the layout must contain iv_map_zoom.
    View view2 = Utils.findRequiredView(view, R.id.iv_map_zoom, "field 'ivMapZoom' and method 'onZoomClick'");
    target.ivMapZoom = Utils.castView(view2, R.id.iv_map_zoom, "field 'ivMapZoom'", ImageView.class);
    ivMapZoomView = view2;
    // The debouncing listener drops a tap that arrives while an earlier tap is still being
    // handled, so onZoomClick is not run twice by a double tap.
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onZoomClick();
      }
    });
    view2 = Utils.findRequiredView(view, R.id.iv_left, "field 'ivLeft' and method 'onLeftClick'");
    target.ivLeft = Utils.castView(view2, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    ivLeftView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onLeftClick();
      }
    });
    view2 = Utils.findRequiredView(view, R.id.iv_right, "field 'ivRight' and method 'onRightClick'");
    target.ivRight = Utils.castView(view2, R.id.iv_right, "field 'ivRight'", ImageView.class);
    ivRightView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onRightClick();
      }
    });
    // These views take no click handler, so they are looked up and cast in one step, and no
    // reference is kept in this class.
    target.ivStartLocator = Utils.findRequiredViewAsType(view, R.id.iv_start_locator, "field 'ivStartLocator'", ImageView.class);
    target.tvStartLocation = Utils.findRequiredViewAsType(view, R.id.tv_start_location, "field 'tvStartLocation'", TextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(view, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.ivEndLocator = Utils.findRequiredViewAsType(view, R.id.iv_end_locator, "field 'ivEndLocator'", ImageView.class);
    target.tvEndLocation = Utils.findRequiredViewAsType(view, R.id.tv_end_location, "field 'tvEndLocation'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(view, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    target.tvMiles = Utils.findRequiredViewAsType(view, R.id.tv_miles, "field 'tvMiles'", TextView.class);
    target.tvMins = Utils.findRequiredViewAsType(view, R.id.tv_mins, "field 'tvMins'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise fail later on the already-nulled view
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivMapZoom = null;
    target.ivLeft = null;
    target.ivRight = null;
    target.ivStartLocator = null;
    target.tvStartLocation = null;
    target.tvStartTime = null;
    target.ivEndLocator = null;
    target.tvEndLocation = null;
    target.tvEndTime = null;
    target.tvMiles = null;
    target.tvMins = null;

    // Removing the listener matters because the anonymous listener captures target, and would keep
    // the activity reachable through the view.
    ivMapZoomView.setOnClickListener(null);
    ivMapZoomView = null;
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
    ivRightView.setOnClickListener(null);
    ivRightView = null;

    this.target = null;
  }
}
