package com.zenmebex.swiftfinder.component.newdiscovery.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import de.hdodenhof.circleimageview.CircleImageView;

import com.zenmebex.swiftfinder.R;

/**
 * Binds DeviceTypeListAdapter.DeviceViewHolder's views; unbind() clears them and can run only once.
 */
public class DeviceTypeListAdapter$DeviceViewHolder_ViewBinding<T extends DeviceTypeListAdapter.DeviceViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public DeviceTypeListAdapter$DeviceViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    target.ivDevice = Utils.findRequiredViewAsType(source, R.id.iv_device, "field 'ivDevice'", CircleImageView.class);
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDevice = null;
    target.tvDeviceName = null;
  }
}
