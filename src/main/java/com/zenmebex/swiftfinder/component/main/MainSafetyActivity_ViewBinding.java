/*
 * Binds the views of a MainSafetyActivity layout to eight activity fields and connects three click
 * handlers: settings, and the permission prompt's allow and close buttons. Each view that takes
 * clicks is also kept privately, so unbind can remove its listener after clearing the target's
 * fields. Calling unbind again after the first call throws IllegalStateException.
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

public class MainSafetyActivity_ViewBinding<T extends MainSafetyActivity> implements Unbinder {
  /**
   * Stays set from construction until unbind; being null afterwards makes a second unbind throw.
   */
  protected T target;

  private View viewIvSettings;

  private View viewBtnPermissionAllow;

  private View viewIvPermissionClose;

  @UiThread
  public MainSafetyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.rlPermission = Utils.findRequiredViewAsType(source, R.id.rl_permission, "field 'rlPermission'", RelativeLayout.class);
    target.menu_view = Utils.findRequiredViewAsType(source, R.id.menu_view, "field 'menu_view'", MenuView.class);
    // findOptionalViewAsType leaves ivBg2 null when the layout has no iv_bg2, so code using it
    // must allow for null. Every other lookup here throws if its id is missing.
    target.ivBg2 = Utils.findOptionalViewAsType(source, R.id.iv_bg2, "field 'ivBg2'", ImageView.class);
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.actionbar, "field 'actionBar'", ImageView.class);
    target.actionBar2 = Utils.findRequiredViewAsType(source, R.id.actionbar2, "field 'actionBar2'", ImageView.class);
    // ivSettings is both a field and a click source, so the found view is cast for the field and
    // also kept for unbind.
    view = Utils.findRequiredView(source, R.id.iv_settings, "field 'ivSettings' and method 'onSettingClick'");
    target.ivSettings = Utils.castView(view, R.id.iv_settings, "field 'ivSettings'", ImageView.class);
    viewIvSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSettingClick();
      }
    });
    // The allow and close buttons have no fields; only their listeners are bound, and the views
    // are kept just to detach them later.
    view = Utils.findRequiredView(source, R.id.btn_permission_allow, "method 'onPermissionAllow'");
    viewBtnPermissionAllow = view;
    // The debouncing listener ignores clicks that come too soon after an earlier one, so a
    // repeated tap triggers onPermissionAllow once.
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
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The fields are cleared first, including ivBg2, which may already be null.
    target.rlPermission = null;
    target.menu_view = null;
    target.ivBg2 = null;
    target.rl = null;
    target.tvTitle = null;
    target.actionBar = null;
    target.actionBar2 = null;
    target.ivSettings = null;

    // The listeners capture target, so they are removed to stop these views from keeping the
    // activity reachable.
    viewIvSettings.setOnClickListener(null);
    viewIvSettings = null;
    viewBtnPermissionAllow.setOnClickListener(null);
    viewBtnPermissionAllow = null;
    viewIvPermissionClose.setOnClickListener(null);
    viewIvPermissionClose = null;

    this.target = null;
  }
}
