package com.zenmebex.swiftfinder.component.family;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

/**
 * Binds AcceptInviteActivity's views; unbind() clears them and can run only once.
 */
public class AcceptInviteActivity_ViewBinding<T extends AcceptInviteActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AcceptInviteActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
  }
}
