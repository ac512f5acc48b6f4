/*
 * Wires the two clickable list items of a NotificationSettingsActivity. The constructor finds each
 * required view in the source and attaches a debouncing listener that calls the matching activity
 * method. unbind detaches both listeners and clears the target. No views are written into activity
 * fields, so unbind only has to clear the two stored views.
 */
package com.zenmebex.swiftfinder.component.partner.tutorials;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

public class NotificationSettingsActivity_ViewBinding<T extends NotificationSettingsActivity> implements Unbinder {
  protected T target;

  private View view2131296536;

  private View view2131297575;

  @UiThread
  public NotificationSettingsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails at bind time if the layout lacks this item, rather than leaving a
    // null that would fail on the first click.
    view = Utils.findRequiredView(source, R.id.huawei_item, "method 'onHuaWeiClick'");
    view2131296536 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHuaWeiClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.xiaomi_item, "method 'onXiaoMiClick'");
    view2131297575 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onXiaoMiClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    view2131296536.setOnClickListener(null);
    view2131296536 = null;
    view2131297575.setOnClickListener(null);
    view2131297575 = null;

    this.target = null;
  }
}
