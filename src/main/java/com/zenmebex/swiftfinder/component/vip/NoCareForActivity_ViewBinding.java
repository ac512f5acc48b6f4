/*
 * Butter Knife binding that wires tv_send_invite to onSendInvite and tv_already_invite to
 * onAlreadyInvite through debouncing click listeners. Each view is kept in a field so unbind can
 * remove its listener, and calling unbind twice throws IllegalStateException.
 */
package com.zenmebex.swiftfinder.component.vip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

public class NoCareForActivity_ViewBinding<T extends NoCareForActivity> implements Unbinder {
  protected T target;

  private View view2131297437;

  private View view2131297212;

  @UiThread
  public NoCareForActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id; the description string names the method
    // for that error message.
    view = Utils.findRequiredView(source, R.id.tv_send_invite, "method 'onSendInvite'");
    view2131297437 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap triggers the handler
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSendInvite();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_already_invite, "method 'onAlreadyInvite'");
    view2131297212 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAlreadyInvite();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Removing the listeners drops the anonymous classes that capture target, so the views stop
    // referring to the activity.
    view2131297437.setOnClickListener(null);
    view2131297437 = null;
    view2131297212.setOnClickListener(null);
    view2131297212 = null;

    this.target = null;
  }
}
