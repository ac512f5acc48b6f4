/*
 * Binds SixFragment's views. The constructor finds the required down view and attaches a debounced
 * listener that calls onViewClicked. unbind detaches that listener and drops the target, so the
 * two must run in that order and only once each.
 */
package com.zenmebex.swiftfinder.component.tutorials;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

public class SixFragment_ViewBinding<T extends SixFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the listener from the same view it was set on.
   */
  private View view2131297269;

  @UiThread
  public SixFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_down, "method 'onViewClicked'");
    view2131297269 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a repeated call fails here instead of touching
    // cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    view2131297269.setOnClickListener(null);
    view2131297269 = null;

    this.target = null;
  }
}
