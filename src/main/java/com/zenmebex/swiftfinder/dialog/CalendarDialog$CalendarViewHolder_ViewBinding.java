package com.zenmebex.swiftfinder.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

/**
 * Binds CalendarDialog.CalendarViewHolder's views; unbind() clears them and can run only once.
 */
public class CalendarDialog$CalendarViewHolder_ViewBinding<T extends CalendarDialog.CalendarViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CalendarDialog$CalendarViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tvMonth'", TextView.class);
    target.tvPoint = Utils.findRequiredViewAsType(source, R.id.tv_point, "field 'tvPoint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMonth = null;
    target.tvPoint = null;
  }
}
