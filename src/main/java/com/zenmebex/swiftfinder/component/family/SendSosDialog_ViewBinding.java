package com.zenmebex.swiftfinder.component.family;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

/**
 * Binds SendSosDialog's views; unbind() clears them and can run only once.
 */
public class SendSosDialog_ViewBinding<T extends SendSosDialog> implements Unbinder {
  protected T target;

  @UiThread
  public SendSosDialog_ViewBinding(final T target, View source) {
    this.target = target;

    target.placeView = Utils.findRequiredViewAsType(source, R.id.place_view, "field 'placeView'", PlaceMsgView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.placeView = null;
  }
}
