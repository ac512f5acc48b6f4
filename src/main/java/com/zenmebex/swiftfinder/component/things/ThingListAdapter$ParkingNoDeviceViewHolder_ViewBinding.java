package com.zenmebex.swiftfinder.component.things;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.zenmebex.swiftfinder.view.ThingsActionView;

import com.zenmebex.swiftfinder.R;

/**
 * Binds ThingListAdapter.ParkingNoDeviceViewHolder's views; unbind() clears them and can run only once.
 */
public class ThingListAdapter$ParkingNoDeviceViewHolder_ViewBinding<T extends ThingListAdapter.ParkingNoDeviceViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ThingListAdapter$ParkingNoDeviceViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    target.bgPicture = Utils.findRequiredViewAsType(source, R.id.bg_picture, "field 'bgPicture'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.thingsActionView = Utils.findRequiredViewAsType(source, R.id.things_action_view, "field 'thingsActionView'", ThingsActionView.class);
    target.leftTriangle = Utils.findRequiredViewAsType(source, R.id.left_triangle, "field 'leftTriangle'", ImageView.class);
    target.ivShareStatus = Utils.findRequiredViewAsType(source, R.id.iv_share_status, "field 'ivShareStatus'", ImageView.class);
    target.rlNoBleobject = Utils.findRequiredViewAsType(source, R.id.rl_no_bleobject, "field 'rlNoBleobject'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bgPicture = null;
    target.name = null;
    target.thingsActionView = null;
    target.leftTriangle = null;
    target.ivShareStatus = null;
    target.rlNoBleobject = null;
  }
}
