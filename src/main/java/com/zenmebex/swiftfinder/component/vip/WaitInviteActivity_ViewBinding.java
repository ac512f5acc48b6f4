/*
 * Butter Knife binding that finds the required tv_refresh view and routes its clicks to
 * onRefreshClick through a debouncing listener. The view is kept in a field so unbind can detach
 * that listener before clearing the target.
 */
package com.zenmebex.swiftfinder.component.vip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

public class WaitInviteActivity_ViewBinding<T extends WaitInviteActivity> implements Unbinder {
  protected T target;

  private View view2131297415;

  @UiThread
  public WaitInviteActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks tv_refresh; the description string names the target method in
    // that error message.
    view = Utils.findRequiredView(source, R.id.tv_refresh, "method 'onRefreshClick'");
    view2131297415 = view;
    // Rapid repeat taps are dropped, so a double tap does not start two overlapping list requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRefreshClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so the binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    view2131297415.setOnClickListener(null);
    view2131297415 = null;

    this.target = null;
  }
}
