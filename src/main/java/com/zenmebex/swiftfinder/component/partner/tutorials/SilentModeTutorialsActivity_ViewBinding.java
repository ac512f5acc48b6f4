/*
 * Connects the silent-mode tutorial screen to its layout. The constructor looks up the enable
 * button and the "not now" text in the given root view and stores them in the activity's fields.
 * Clicks on either view go to the activity's single onClick handler. unbind reverses all of this,
 * and it may run only once after the constructor.
 */
package com.zenmebex.swiftfinder.component.partner.tutorials;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

public class SilentModeTutorialsActivity_ViewBinding<T extends SilentModeTutorialsActivity> implements Unbinder {
  /**
   * Holds the activity whose fields are filled in; unbind sets it to null, and that null marks the
   * bindings as cleared.
   */
  protected T target;

  /**
   * Kept apart from the activity field so unbind can still remove the listener after it has nulled
   * target.btnEnable.
   */
  private View viewBtnEnable;

  private View viewTvNotNow;

  @UiThread
  public SilentModeTutorialsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws an exception whose message uses this description if the layout has no view with this
    // id; castView then also fails if the view is not a Button.
    view = Utils.findRequiredView(source, R.id.btn_enable, "field 'btnEnable' and method 'onClick'");
    target.btnEnable = Utils.castView(view, R.id.btn_enable, "field 'btnEnable'", Button.class);
    viewBtnEnable = view;
    // Both views call the same target.onClick(v), so the activity has to tell them apart by the
    // view it is passed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_not_now, "field 'tvNotNow' and method 'onClick'");
    target.tvNotNow = Utils.castView(view, R.id.tv_not_now, "field 'tvNotNow'", TextView.class);
    viewTvNotNow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call lands here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnEnable = null;
    target.tvNotNow = null;

    // Removing the listeners drops the views' references to the activity through the anonymous
    // listeners.
    viewBtnEnable.setOnClickListener(null);
    viewBtnEnable = null;
    viewTvNotNow.setOnClickListener(null);
    viewTvNotNow = null;

    this.target = null;
  }
}
