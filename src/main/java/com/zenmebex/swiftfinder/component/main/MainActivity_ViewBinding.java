/*
 * Binds the views of a MainActivity layout to the activity's fields and connects five click
 * handlers, then undoes both in unbind. The constructor looks up each id in source and stores the
 * view on the target. For each view that takes clicks, it also keeps a private reference so unbind
 * can later detach the listener. Every lookup here is required, so a layout lacking any of these
 * ids makes the constructor throw. A second unbind finds target already null and throws
 * IllegalStateException.
 */
package com.zenmebex.swiftfinder.component.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.view.MenuView;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  /**
   * Stays set from construction until unbind; being null afterwards is how a repeated unbind is
   * detected.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the listener; the same view is also stored in target.ivMute.
   */
  private View viewIvMuteAction;

  private View viewIvMsg;

  private View viewIvSettings;

  private View viewBtnPermissionAllow;

  private View viewIvPermissionClose;

  @UiThread
  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string becomes part of the error thrown when source has no view with this
    // id.
    view = Utils.findRequiredView(source, R.id.iv_mute_action, "field 'ivMute' and method 'muteClick'");
    target.ivMute = Utils.castView(view, R.id.iv_mute_action, "field 'ivMute'", ImageView.class);
    viewIvMuteAction = view;
    // DebouncingOnClickListener drops clicks that follow too closely on an earlier one, so a quick
    // double tap reaches muteClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.muteClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_msg, "field 'ivMsg' and method 'onMsgClick'");
    target.ivMsg = Utils.castView(view, R.id.iv_msg, "field 'ivMsg'", ImageView.class);
    viewIvMsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMsgClick();
      }
    });
    // Views without handlers are looked up and cast in one call, with no private reference kept.
    target.tvBadgeCount = Utils.findRequiredViewAsType(source, R.id.tv_badge_count, "field 'tvBadgeCount'", TextView.class);
    target.rlPermission = Utils.findRequiredViewAsType(source, R.id.rl_permission, "field 'rlPermission'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_settings, "field 'ivSettings' and method 'onSettingClick'");
    target.ivSettings = Utils.castView(view, R.id.iv_settings, "field 'ivSettings'", ImageView.class);
    viewIvSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSettingClick();
      }
    });
    target.bottomBar = Utils.findRequiredView(source, R.id.bottomBar, "field 'bottomBar'");
    target.menu_view = Utils.findRequiredViewAsType(source, R.id.menu_view, "field 'menu_view'", MenuView.class);
    // Only the listener is bound here; the activity has no field for this button, so the view
    // lives only in viewBtnPermissionAllow.
    view = Utils.findRequiredView(source, R.id.btn_permission_allow, "method 'onPermissionAllow'");
    viewBtnPermissionAllow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPermissionAllow();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_permission_close, "method 'onPermissionClose'");
    viewIvPermissionClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPermissionClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the null check and all field clears use one read of this.target.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Target fields are cleared before the listeners so the activity stops holding the views.
    target.ivMute = null;
    target.ivMsg = null;
    target.tvBadgeCount = null;
    target.rlPermission = null;
    target.ivSettings = null;
    target.bottomBar = null;
    target.menu_view = null;

    // Each listener is an anonymous class that captures target, so it is removed to stop the views
    // from keeping the activity reachable.
    viewIvMuteAction.setOnClickListener(null);
    viewIvMuteAction = null;
    viewIvMsg.setOnClickListener(null);
    viewIvMsg = null;
    viewIvSettings.setOnClickListener(null);
    viewIvSettings = null;
    viewBtnPermissionAllow.setOnClickListener(null);
    viewBtnPermissionAllow = null;
    viewIvPermissionClose.setOnClickListener(null);
    viewIvPermissionClose = null;

    // Setting target to null marks the binding as cleared, so any later unbind call throws.
    this.target = null;
  }
}
