package com.zenmebex.swiftfinder.component.phoneringtone;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

/**
 * Binds PhoneRingtoneActivity's views; unbind() clears them and can run only once.
 */
public class PhoneRingtoneActivity_ViewBinding<T extends PhoneRingtoneActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PhoneRingtoneActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.rvPhoneRingtones = Utils.findRequiredViewAsType(source, R.id.rv_phone_ringtones, "field 'rvPhoneRingtones'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPhoneRingtones = null;
  }
}
