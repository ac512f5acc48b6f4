/*
 * Connects the five brand rows in the given layout to the matching click methods of a
 * BrandChooseActivity target, and undoes this on unbind. The constructor looks up each required
 * view, keeps it in a field and installs a DebouncingOnClickListener that forwards the click to
 * the target. unbind removes those listeners and drops the views. It may run only once: a second
 * call finds target null and throws.
 */
package com.zenmebex.swiftfinder.component.partner.tutorials;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

public class BrandChooseActivity_ViewBinding<T extends BrandChooseActivity> implements Unbinder {
  /**
   * Stays non-null from construction until unbind, which uses null to mean the bindings are
   * already cleared.
   */
  protected T target;

  /**
   * Each row view is kept only so that unbind can remove its listener later.
   */
  private View huaweiView;

  private View huawei9View;

  private View xiaomiView;

  private View samsungV8View;

  private View samsungV9View;

  @UiThread
  public BrandChooseActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in source, naming the described method in the
    // message, so the layout must contain all five rows.
    view = Utils.findRequiredView(source, R.id.huawei_item, "method 'onHuaWeiClick'");
    huaweiView = view;
    // The debouncing listener drops a click that arrives before the previous click has been
    // re-enabled on the main thread, so a quick double tap launches only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHuaWeiClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.huawei9_item, "method 'onHuaWeiV9Click'");
    huawei9View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHuaWeiV9Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.xiaomi_item, "method 'onXiaoMiClick'");
    xiaomiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onXiaoMiClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.samsung_v8_item, "method 'onSamsungV8Click'");
    samsungV8View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSamsungV8Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.samsung_v9_item, "method 'onSamsungV9Click'");
    samsungV9View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSamsungV9Click();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time fails here instead of dereferencing the views that were already
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    huaweiView.setOnClickListener(null);
    huaweiView = null;
    huawei9View.setOnClickListener(null);
    huawei9View = null;
    xiaomiView.setOnClickListener(null);
    xiaomiView = null;
    samsungV8View.setOnClickListener(null);
    samsungV8View = null;
    samsungV9View.setOnClickListener(null);
    samsungV9View = null;

    // Cleared last, so if anything above throws, the binding still counts as bound.
    this.target = null;
  }
}
