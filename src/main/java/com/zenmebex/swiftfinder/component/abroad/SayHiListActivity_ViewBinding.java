/*
 * Connects SayHiListActivity's list and send button to the layout and routes the button's clicks
 * to onSayHiClick, undoing both on unbind.
 */
package com.zenmebex.swiftfinder.component.abroad;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

public class SayHiListActivity_ViewBinding<T extends SayHiListActivity> implements Unbinder {
  protected T target;

  private View viewBtnSayHi;

  @UiThread
  public SayHiListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.rvPeople = Utils.findRequiredViewAsType(source, R.id.rv_people, "field 'rvPeople'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_say_hi, "field 'btnSayHi' and method 'onSayHiClick'");
    target.btnSayHi = Utils.castView(view, R.id.btn_say_hi, "field 'btnSayHi'", Button.class);
    // The button view is kept separately so unbind can remove its click listener after the
    // activity field is cleared.
    viewBtnSayHi = view;
    // Clicks go through a debouncing listener, so taps that arrive too close together don't start
    // several sends.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSayHiClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvPeople = null;
    target.btnSayHi = null;

    viewBtnSayHi.setOnClickListener(null);
    viewBtnSayHi = null;

    this.target = null;
  }
}
