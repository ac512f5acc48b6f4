package com.zenmebex.swiftfinder.component.drive;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

/**
 * Binds AllDrivesFragment's views; unbind() clears them and can run only once.
 */
public class AllDrivesFragment_ViewBinding<T extends AllDrivesFragment> implements Unbinder {
  protected T target;

  @UiThread
  public AllDrivesFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.rvDriveRecord = Utils.findRequiredViewAsType(source, R.id.rv_drive_records, "field 'rvDriveRecord'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDriveRecord = null;
    target.swipeRefreshLayout = null;
  }
}
