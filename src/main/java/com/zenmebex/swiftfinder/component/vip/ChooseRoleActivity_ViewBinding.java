/*
 * Binds click handling for ChooseRoleActivity's two role rows. Each row is a required view that
 * gets a debounced listener calling onParentsClick or onStudentClick. unbind removes both
 * listeners and drops the target. No fields are injected, so only the stored row views need
 * clearing.
 */
package com.zenmebex.swiftfinder.component.vip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

public class ChooseRoleActivity_ViewBinding<T extends ChooseRoleActivity> implements Unbinder {
  protected T target;

  /**
   * The parents row, kept so unbind can detach its listener.
   */
  private View view2131296969;

  /**
   * The student row, kept for the same reason.
   */
  private View view2131296970;

  @UiThread
  public ChooseRoleActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rl_role_parents, "method 'onParentsClick'");
    view2131296969 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onParentsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_role_student, "method 'onStudentClick'");
    view2131296970 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStudentClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws if bindings were already cleared, because target is nulled at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Listeners are removed before the references are dropped, so neither row can call back into a
    // finished activity.
    view2131296969.setOnClickListener(null);
    view2131296969 = null;
    view2131296970.setOnClickListener(null);
    view2131296970 = null;

    this.target = null;
  }
}
