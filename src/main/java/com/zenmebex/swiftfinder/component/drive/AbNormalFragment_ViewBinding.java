package com.zenmebex.swiftfinder.component.drive;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

/**
 * Binds AbNormalFragment's views; unbind() clears them and can run only once.
 */
public class AbNormalFragment_ViewBinding<T extends AbNormalFragment> implements Unbinder {
  protected T target;

  @UiThread
  public AbNormalFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.rvDriveRecord = Utils.findRequiredViewAsType(source, R.id.rv_drive_records, "field 'rvDriveRecord'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDriveRecord = null;
  }
}
