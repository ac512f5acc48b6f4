/*
 * Binds the continue button of a RingPhoneActivity into its btnContinue field and sends debounced
 * clicks to onClick. unbind clears the field, detaches the listener kept in view2131296345, and
 * drops the target.
 */
package com.zenmebex.swiftfinder.component.partner.tutorials;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

public class RingPhoneActivity_ViewBinding<T extends RingPhoneActivity> implements Unbinder {
  protected T target;

  private View view2131296345;

  @UiThread
  public RingPhoneActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_continue, "field 'btnContinue' and method 'onClick'");
    target.btnContinue = Utils.castView(view, R.id.btn_continue, "field 'btnContinue'", Button.class);
    view2131296345 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because target is nulled at the end of unbind, a second call throws here instead of touching
    // the already cleared view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnContinue = null;

    view2131296345.setOnClickListener(null);
    view2131296345 = null;

    this.target = null;
  }
}
