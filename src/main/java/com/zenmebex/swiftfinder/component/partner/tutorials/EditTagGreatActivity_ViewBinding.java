/*
 * Connects an EditTagGreatActivity to its layout: the constructor finds the required continue
 * button in the source view, stores it in the activity's btnContinue field and sends its clicks to
 * onCLick, and unbind undoes these steps in turn.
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

public class EditTagGreatActivity_ViewBinding<T extends EditTagGreatActivity> implements Unbinder {
  protected T target;

  private View view2131296345;

  @UiThread
  public EditTagGreatActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_continue, "field 'btnContinue' and method 'onCLick'");
    target.btnContinue = Utils.castView(view, R.id.btn_continue, "field 'btnContinue'", Button.class);
    view2131296345 = view;
    // The debouncing listener passes a click on through doClick, so a rapid second tap is not
    // delivered as a separate call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because target is set to null at the end of unbind, a second unbind throws here and never
    // touches the released view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnContinue = null;

    view2131296345.setOnClickListener(null);
    view2131296345 = null;

    this.target = null;
  }
}
