/*
 * Looks up the relationship list, the phone radio group and six permission switches in
 * AddPeopleActivity's layout, and assigns them to the activity's fields. No listeners are attached
 * here, because the activity wires its own clicks in code. unbind nulls the same fields and may be
 * called only once.
 */
package com.zenmebex.swiftfinder.component.family;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

public class AddPeopleActivity_ViewBinding<T extends AddPeopleActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AddPeopleActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type makes the lookup fail with the quoted field name.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.rb = Utils.findRequiredViewAsType(source, R.id.rg_have_phone, "field 'rb'", RadioGroup.class);
    target.switchSos = Utils.findRequiredViewAsType(source, R.id.switch_sos, "field 'switchSos'", SwitchCompat.class);
    target.switchSendWhenLost = Utils.findRequiredViewAsType(source, R.id.switch_send_when_lost, "field 'switchSendWhenLost'", SwitchCompat.class);
    target.switchSendWhenShoot = Utils.findRequiredViewAsType(source, R.id.switch_send_when_shoot, "field 'switchSendWhenShoot'", SwitchCompat.class);
    target.switchNotification = Utils.findRequiredViewAsType(source, R.id.switch_notification, "field 'switchNotification'", SwitchCompat.class);
    target.switchCurrentLocation = Utils.findRequiredViewAsType(source, R.id.switch_current_location, "field 'switchCurrentLocation'", SwitchCompat.class);
    target.switchSafetyZoneOutsideCurrentLocation = Utils.findRequiredViewAsType(source, R.id.switch_safety_zone_outside_current_location, "field 'switchSafetyZoneOutsideCurrentLocation'", SwitchCompat.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.recyclerview = null;
    target.rb = null;
    target.switchSos = null;
    target.switchSendWhenLost = null;
    target.switchSendWhenShoot = null;
    target.switchNotification = null;
    target.switchCurrentLocation = null;
    target.switchSafetyZoneOutsideCurrentLocation = null;

    // After this the binding cannot be used again, and the activity's view fields stay null.
    this.target = null;
  }
}
