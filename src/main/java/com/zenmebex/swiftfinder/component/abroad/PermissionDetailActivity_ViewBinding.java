/*
 * Connects PermissionDetailActivity's six switch fields to the views in its layout and clears them
 * again on unbind.
 */
package com.zenmebex.swiftfinder.component.abroad;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

public class PermissionDetailActivity_ViewBinding<T extends PermissionDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PermissionDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.switchSos = Utils.findRequiredViewAsType(source, R.id.switch_sos, "field 'switchSos'", SwitchCompat.class);
    target.switchSendWhenLost = Utils.findRequiredViewAsType(source, R.id.switch_send_when_lost, "field 'switchSendWhenLost'", SwitchCompat.class);
    target.switchSendWhenShoot = Utils.findRequiredViewAsType(source, R.id.switch_send_when_shoot, "field 'switchSendWhenShoot'", SwitchCompat.class);
    target.switchNotification = Utils.findRequiredViewAsType(source, R.id.switch_notification, "field 'switchNotification'", SwitchCompat.class);
    target.switchCurrentLocation = Utils.findRequiredViewAsType(source, R.id.switch_current_location, "field 'switchCurrentLocation'", SwitchCompat.class);
    target.switchSafetyZoneOutsideCurrentLocation = Utils.findRequiredViewAsType(source, R.id.switch_safety_zone_outside_current_location, "field 'switchSafetyZoneOutsideCurrentLocation'", SwitchCompat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.switchSos = null;
    target.switchSendWhenLost = null;
    target.switchSendWhenShoot = null;
    target.switchNotification = null;
    target.switchCurrentLocation = null;
    target.switchSafetyZoneOutsideCurrentLocation = null;

    this.target = null;
  }
}
