/*
 * Connects AddShareObjectActivity's fields to views in a given source view and routes clicks on
 * the done view to onDoneClick; unbind undoes both. The view kept in doneView is what lets unbind
 * remove the listener, and unbind may be called only once per binding.
 */
package com.zenmebex.swiftfinder.component.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.view.VerificationCodeView;

public class AddShareObjectActivity_ViewBinding<T extends com.zenmebex.swiftfinder.component.share.AddShareObjectActivity> implements Unbinder {
  protected T target;

  private View doneView;

  @UiThread
  public AddShareObjectActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.vCode = Utils.findRequiredViewAsType(source, R.id.v_code, "field 'vCode'", VerificationCodeView.class);
    View view;
    // The description string is used in the error raised if the id is missing from the layout or
    // the view has the wrong type.
    view = Utils.findRequiredView(source, R.id.tv_done, "field 'tvDone' and method 'onDoneClick'");
    target.tvDone = Utils.castView(view, R.id.tv_done, "field 'tvDone'", TextView.class);
    doneView = view;
    // A debouncing listener drops repeat clicks that arrive before the first is handled, so one
    // quick double tap calls onDoneClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDoneClick();
      }
    });
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target cleared and throws instead of touching views that are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vCode = null;
    target.tvDone = null;
    target.tvTips = null;

    doneView.setOnClickListener(null);
    doneView = null;

    this.target = null;
  }
}
