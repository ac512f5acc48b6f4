/*
 * Connects PeopleEmergencyEditActivity to its layout. The constructor fills rvPeople and view_line
 * from required views and routes clicks on ll_add to onAddClick through a debouncing listener;
 * unbind clears the fields and that listener.
 */
package com.zenmebex.swiftfinder.component.abroad;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

public class PeopleEmergencyEditActivity_ViewBinding<T extends PeopleEmergencyEditActivity> implements Unbinder {
  protected T target;

  private View llAdd;

  @UiThread
  public PeopleEmergencyEditActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.rvPeople = Utils.findRequiredViewAsType(source, R.id.rv_people, "field 'rvPeople'", RecyclerView.class);
    target.view_line = Utils.findRequiredView(source, R.id.view_line, "field 'view_line'");
    View view;
    llAdd = Utils.findRequiredView(source, R.id.ll_add, "method 'onAddClick'");
    view = llAdd;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind works once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvPeople = null;
    target.view_line = null;

    // Removing the listener drops the view's reference back to the activity.
    llAdd.setOnClickListener(null);
    llAdd = null;

    this.target = null;
  }
}
