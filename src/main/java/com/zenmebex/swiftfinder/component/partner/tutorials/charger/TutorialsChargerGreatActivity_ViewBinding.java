/*
 * Connects the continue button of TutorialsChargerGreatActivity to its onClick method through a
 * debouncing click listener. The button is kept in this object so unbind can remove the listener
 * later. unbind then clears the target and throws if the bindings were already cleared.
 */
package com.zenmebex.swiftfinder.component.partner.tutorials.charger;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

public class TutorialsChargerGreatActivity_ViewBinding<T extends TutorialsChargerGreatActivity>
    implements Unbinder {
  /**
   * Holds the activity until unbind sets it to null; that null is what makes a second unbind
   * throw.
   */
  protected T target;

  private View viewBtnContinue;

  @UiThread
  public TutorialsChargerGreatActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws with this description if the layout has no btn_continue.
    view = Utils.findRequiredView(source, R.id.btn_continue, "method 'onClick'");
    viewBtnContinue = view;
    // The listener drops rapid repeat clicks, so one quick double tap does not call
    // skipAllTutorials twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Removing the listener drops the button's reference to the activity held through the
    // anonymous listener.
    viewBtnContinue.setOnClickListener(null);
    viewBtnContinue = null;

    this.target = null;
  }
}
