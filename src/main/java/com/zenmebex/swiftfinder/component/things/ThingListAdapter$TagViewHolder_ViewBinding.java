package com.zenmebex.swiftfinder.component.things;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.zenmebex.swiftfinder.view.ThingsActionView;

import com.zenmebex.swiftfinder.R;

/**
 * Binds ThingListAdapter.TagViewHolder's views; unbind() clears them and can run only once.
 */
public class ThingListAdapter$TagViewHolder_ViewBinding<T extends ThingListAdapter.TagViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ThingListAdapter$TagViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    target.batteryLevel = Utils.findRequiredViewAsType(source, R.id.battery_level, "field 'batteryLevel'", ImageView.class);
    target.bgPicture = Utils.findRequiredViewAsType(source, R.id.bg_picture, "field 'bgPicture'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.thingsActionView = Utils.findRequiredViewAsType(source, R.id.things_action_view, "field 'thingsActionView'", ThingsActionView.class);
    target.location = Utils.findRequiredViewAsType(source, R.id.location, "field 'location'", TextView.class);
    target.signal = Utils.findRequiredViewAsType(source, R.id.signal, "field 'signal'", ImageView.class);
    target.leftTriangle = Utils.findRequiredViewAsType(source, R.id.left_triangle, "field 'leftTriangle'", ImageView.class);
    target.ivTime = Utils.findRequiredViewAsType(source, R.id.iv_time, "field 'ivTime'", ImageView.class);
    target.ivLocation = Utils.findRequiredViewAsType(source, R.id.iv_location, "field 'ivLocation'", ImageView.class);
    target.ivDriving = Utils.findRequiredViewAsType(source, R.id.iv_driving, "field 'ivDriving'", ImageView.class);
    target.ivLeash = Utils.findRequiredViewAsType(source, R.id.iv_leash, "field 'ivLeash'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.ivShareStatus = Utils.findRequiredViewAsType(source, R.id.iv_share_status, "field 'ivShareStatus'", ImageView.class);
    target.tvMuteStatus = Utils.findRequiredViewAsType(source, R.id.tv_mute_status, "field 'tvMuteStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.batteryLevel = null;
    target.bgPicture = null;
    target.name = null;
    target.thingsActionView = null;
    target.location = null;
    target.signal = null;
    target.leftTriangle = null;
    target.ivTime = null;
    target.ivLocation = null;
    target.ivDriving = null;
    target.ivLeash = null;
    target.tvTime = null;
    target.ivShareStatus = null;
    target.tvMuteStatus = null;
  }
}
