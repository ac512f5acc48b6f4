/*
 * Binds ActiveVipActivity's code field, activate button, expiry label and title. The activate
 * button's view is looked up once, injected as tvActive and given a debounced listener that calls
 * onActiveClick. unbind nulls all four fields, removes that listener and drops the target.
 */
package com.zenmebex.swiftfinder.component.vip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.view.EditTextWithSpace;

public class ActiveVipActivity_ViewBinding<T extends ActiveVipActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the tv_active view so unbind can clear its listener.
   */
  private View view2131297196;

  @UiThread
  public ActiveVipActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditTextWithSpace.class);
    view = Utils.findRequiredView(source, R.id.tv_active, "field 'tvActive' and method 'onActiveClick'");
    target.tvActive = Utils.castView(view, R.id.tv_active, "field 'tvActive'", TextView.class);
    view2131297196 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActiveClick();
      }
    });
    target.tvVipMonth = Utils.findRequiredViewAsType(source, R.id.tv_vip_month, "field 'tvVipMonth'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etCode = null;
    target.tvActive = null;
    target.tvVipMonth = null;
    target.tvTitle = null;

    // Detaching the listener keeps a pending click from calling onActiveClick on an unbound
    // activity.
    view2131297196.setOnClickListener(null);
    view2131297196 = null;

    this.target = null;
  }
}
