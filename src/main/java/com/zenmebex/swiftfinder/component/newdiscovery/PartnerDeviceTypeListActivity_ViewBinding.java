package com.zenmebex.swiftfinder.component.newdiscovery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

/**
 * Binds PartnerDeviceTypeListActivity's views; unbind() clears them and can run only once.
 */
public class PartnerDeviceTypeListActivity_ViewBinding<T extends PartnerDeviceTypeListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PartnerDeviceTypeListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.rvPartnerDeviceType = Utils.findRequiredViewAsType(source, R.id.rv_partner_device_type, "field 'rvPartnerDeviceType'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPartnerDeviceType = null;
  }
}
