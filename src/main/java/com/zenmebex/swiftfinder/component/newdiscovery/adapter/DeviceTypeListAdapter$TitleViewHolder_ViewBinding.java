package com.zenmebex.swiftfinder.component.newdiscovery.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

/**
 * Binds DeviceTypeListAdapter.TitleViewHolder's views; unbind() clears them and can run only once.
 */
public class DeviceTypeListAdapter$TitleViewHolder_ViewBinding<T extends DeviceTypeListAdapter.TitleViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public DeviceTypeListAdapter$TitleViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
  }
}
