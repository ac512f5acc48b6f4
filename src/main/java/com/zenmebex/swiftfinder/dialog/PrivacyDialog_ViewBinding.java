/*
 * Binds PrivacyDialog's views and click handlers for ButterKnife. The constructor looks up four
 * TextViews in the inflated layout and assigns them to the dialog's fields. It also wires the
 * not-agree and agree views to notAgree() and agree(). unbind undoes all of this and may run only
 * once per binding.
 */
package com.zenmebex.swiftfinder.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

public class PrivacyDialog_ViewBinding<T extends PrivacyDialog> implements Unbinder {
  protected T target;

  /**
   * These two view references are kept so that unbind can remove the click listeners after the
   * target's fields are set to null.
   */
  private View notAgreeView;

  private View agreeView;

  @UiThread
  public PrivacyDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvBody = Utils.findRequiredViewAsType(source, R.id.tv_body, "field 'tvBody'", TextView.class);
    // findRequiredView throws if the id is missing from the layout, and the error message names
    // the field and the method.
    view = Utils.findRequiredView(source, R.id.tv_not_agree, "field 'tvNotAgree' and method 'notAgree'");
    target.tvNotAgree = Utils.castView(view, R.id.tv_not_agree, "field 'tvNotAgree'", TextView.class);
    notAgreeView = view;
    // DebouncingOnClickListener ignores a click that lands before the previous one has been reset
    // on the main thread, so a quick double tap runs notAgree once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.notAgree();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agree, "field 'tvAgree' and method 'agree'");
    target.tvAgree = Utils.castView(view, R.id.tv_agree, "field 'tvAgree'", TextView.class);
    agreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.agree();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is set to null at the end, so a second unbind call fails here instead of clearing
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.tvBody = null;
    target.tvNotAgree = null;
    target.tvAgree = null;

    notAgreeView.setOnClickListener(null);
    notAgreeView = null;
    agreeView.setOnClickListener(null);
    agreeView = null;

    this.target = null;
  }
}
