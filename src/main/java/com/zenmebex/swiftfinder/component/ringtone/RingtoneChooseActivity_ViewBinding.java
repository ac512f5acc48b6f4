package com.zenmebex.swiftfinder.component.ringtone;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

/**
 * Binds RingtoneChooseActivity's views; unbind() clears them and can run only once.
 */
public class RingtoneChooseActivity_ViewBinding<T extends RingtoneChooseActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RingtoneChooseActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.rvChooseRingtone = Utils.findRequiredViewAsType(source, R.id.rv_choose_ringtone, "field 'rvChooseRingtone'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvChooseRingtone = null;
  }
}
