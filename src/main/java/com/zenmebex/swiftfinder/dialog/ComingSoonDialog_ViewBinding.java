package com.zenmebex.swiftfinder.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

/**
 * Binds ComingSoonDialog's views and routes its clicks; unbind() clears them and can run only once.
 */
public class ComingSoonDialog_ViewBinding<T extends ComingSoonDialog> implements Unbinder {
  protected T target;

  private View viewTvWantIt;

  private View viewTvNotWant;

  @UiThread
  public ComingSoonDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    target.tvBody = Utils.findRequiredViewAsType(source, R.id.tv_body, "field 'tvBody'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_want_it, "field 'tvWantIt' and method 'onWantClick'");
    target.tvWantIt = Utils.castView(view, R.id.tv_want_it, "field 'tvWantIt'", TextView.class);
    viewTvWantIt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWantClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_not_want, "field 'tvNotWant' and method 'onNotWantClick'");
    target.tvNotWant = Utils.castView(view, R.id.tv_not_want, "field 'tvNotWant'", TextView.class);
    viewTvNotWant = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNotWantClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLocation = null;
    target.tvBody = null;
    target.tvWantIt = null;
    target.tvNotWant = null;

    viewTvWantIt.setOnClickListener(null);
    viewTvWantIt = null;
    viewTvNotWant.setOnClickListener(null);
    viewTvNotWant = null;
  }
}
