/*
 * Connects SafetyDeviceActivity's view fields to views found by ID under the given root and sends
 * clicks on four of them to its handler methods. The constructor does all lookup and wiring at
 * once. unbind reverses this: it nulls the target's fields, detaches the listeners from the kept
 * views and drops the target. A second unbind then throws.
 */
package com.zenmebex.swiftfinder.component.safety;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

public class SafetyDeviceActivity_ViewBinding<T extends SafetyDeviceActivity> implements Unbinder {
  protected T target;

  /**
   * These fields keep the four clickable views so unbind can remove their listeners after the
   * target's own fields are nulled.
   */
  private View view2131296648;

  private View view2131296355;

  private View view2131296671;

  private View view2131296642;

  @UiThread
  public SafetyDeviceActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // When the ID is not found, an exception is thrown whose message names the field and the
    // handler method. castView then checks that the view is an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_permission_close, "field 'ivPermissionClose' and method 'onPermissionClose'");
    target.ivPermissionClose = Utils.castView(view, R.id.iv_permission_close, "field 'ivPermissionClose'", ImageView.class);
    view2131296648 = view;
    // Each listener holds the target, and ButterKnife's debouncing base class passes a click to
    // the handler through doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPermissionClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_permission_allow, "field 'btnPermissionAllow' and method 'onPermissionAllow'");
    target.btnPermissionAllow = Utils.castView(view, R.id.btn_permission_allow, "field 'btnPermissionAllow'", Button.class);
    view2131296355 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPermissionAllow();
      }
    });
    // Views without click handlers are found and cast in a single step.
    target.rlPermission = Utils.findRequiredViewAsType(source, R.id.rl_permission, "field 'rlPermission'", RelativeLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_settings, "field 'ivSettings' and method 'clickBack'");
    target.ivSettings = Utils.castView(view, R.id.iv_settings, "field 'ivSettings'", ImageView.class);
    view2131296671 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_mute_action, "field 'ivMute' and method 'muteClick'");
    target.ivMute = Utils.castView(view, R.id.iv_mute_action, "field 'ivMute'", ImageView.class);
    view2131296642 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.muteClick();
      }
    });
    target.actionbar = Utils.findRequiredViewAsType(source, R.id.actionbar, "field 'actionbar'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of unbind, so a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivPermissionClose = null;
    target.btnPermissionAllow = null;
    target.rlPermission = null;
    target.container = null;
    target.ivSettings = null;
    target.ivMute = null;
    target.actionbar = null;

    // Detaching the listeners lets go of the anonymous classes that reference the activity.
    view2131296648.setOnClickListener(null);
    view2131296648 = null;
    view2131296355.setOnClickListener(null);
    view2131296355 = null;
    view2131296671.setOnClickListener(null);
    view2131296671 = null;
    view2131296642.setOnClickListener(null);
    view2131296642 = null;

    this.target = null;
  }
}
