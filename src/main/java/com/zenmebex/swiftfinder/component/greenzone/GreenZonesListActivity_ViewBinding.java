/*
 * Binds GreenZonesListActivity's RecyclerView and placeholder fields to their views and nulls them
 * on unbind; findRequiredViewAsType throws if either id is missing or has another type.
 */
package com.zenmebex.swiftfinder.component.greenzone;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

public class GreenZonesListActivity_ViewBinding<T extends GreenZonesListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public GreenZonesListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.tvPlaceholder = Utils.findRequiredViewAsType(source, R.id.tv_place_holder, "field 'tvPlaceholder'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.tvPlaceholder = null;

    this.target = null;
  }
}
