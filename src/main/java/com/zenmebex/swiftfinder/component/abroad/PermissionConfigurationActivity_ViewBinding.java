/*
 * Connects PermissionConfigurationActivity to its layout. The constructor looks up each required
 * view by id, with its expected class, into the activity's fields, and routes clicks on
 * tv_emergency_edit to onEmergencyClicked through a debouncing listener. unbind reverses this: it
 * nulls every field, detaches the listener and forgets the target, so the activity no longer holds
 * these views.
 */
package com.zenmebex.swiftfinder.component.abroad;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class PermissionConfigurationActivity_ViewBinding<T extends PermissionConfigurationActivity> implements Unbinder {
  protected T target;

  private View tvEmergencyEdit;

  @UiThread
  public PermissionConfigurationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // The quoted description names the field in the error raised when a required view is absent,
    // so a layout that drops or retypes one of these ids fails here.
    target.ivSos = Utils.findRequiredViewAsType(source, R.id.iv_sos, "field 'ivSos'", ImageView.class);
    target.ivSendWhenLost = Utils.findRequiredViewAsType(source, R.id.iv_send_when_lost, "field 'ivSendWhenLost'", ImageView.class);
    target.ivSendWhenShoot = Utils.findRequiredViewAsType(source, R.id.iv_send_when_shoot, "field 'ivSendWhenShoot'", ImageView.class);
    target.ivNotification = Utils.findRequiredViewAsType(source, R.id.iv_notification, "field 'ivNotification'", ImageView.class);
    target.ivCurrentLocation = Utils.findRequiredViewAsType(source, R.id.iv_current_location, "field 'ivCurrentLocation'", ImageView.class);
    target.ivSafetyZoneOutsideCurrentLocation = Utils.findRequiredViewAsType(source, R.id.iv_safety_zone_outside_current_location, "field 'ivSafetyZoneOutsideCurrentLocation'", ImageView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.rvEmergency = Utils.findRequiredViewAsType(source, R.id.rv_emergency, "field 'rvEmergency'", RecyclerView.class);
    target.view_line = Utils.findRequiredView(source, R.id.view_line, "field 'view_line'");
    target.tvVipDeadline = Utils.findRequiredViewAsType(source, R.id.tv_vip_deadline, "field 'tvVipDeadline'", TextView.class);
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
    View view;
    // The description names the bound method rather than a field. The view is kept in
    // tvEmergencyEdit so unbind can remove its listener.
    tvEmergencyEdit = Utils.findRequiredView(source, R.id.tv_emergency_edit, "method 'onEmergencyClicked'");
    view = tvEmergencyEdit;
    // The debouncing listener ignores rapid repeat taps, so a double tap does not open the editor
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEmergencyClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field set in the constructor is nulled in the same order.
    target.ivSos = null;
    target.ivSendWhenLost = null;
    target.ivSendWhenShoot = null;
    target.ivNotification = null;
    target.ivCurrentLocation = null;
    target.ivSafetyZoneOutsideCurrentLocation = null;
    target.ivAvatar = null;
    target.tvName = null;
    target.rvEmergency = null;
    target.view_line = null;
    target.tvVipDeadline = null;
    target.rl = null;

    tvEmergencyEdit.setOnClickListener(null);
    tvEmergencyEdit = null;

    this.target = null;
  }
}
