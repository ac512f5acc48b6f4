/*
 * Binds TutorialActivity's pager, indicator and two footer buttons. The constructor looks up each
 * required view and casts the typed ones. It attaches debounced listeners that call onNextClick
 * and onGetStartClick. unbind nulls the injected fields, removes both listeners and drops the
 * target.
 */
package com.zenmebex.swiftfinder.component.tutorials;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

import me.relex.circleindicator.CircleIndicator;

public class TutorialActivity_ViewBinding<T extends TutorialActivity> implements Unbinder {
  protected T target;

  /**
   * View for tv_next, kept so unbind can detach its listener.
   */
  private View view2131297375;

  /**
   * View for tv_get_start, kept for the same purpose.
   */
  private View view2131297295;

  @UiThread
  public TutorialActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    // One lookup serves both the tvNext field and the click binding, so the listener goes on the
    // same instance that is injected.
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onNextClick'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    view2131297375 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_get_start, "field 'tv_get_start' and method 'onGetStartClick'");
    target.tv_get_start = Utils.castView(view, R.id.tv_get_start, "field 'tv_get_start'", TextView.class);
    view2131297295 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetStartClick();
      }
    });
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CircleIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice, since target is cleared at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewPager = null;
    target.tvNext = null;
    target.tv_get_start = null;
    target.indicator = null;

    // Listeners are removed before the references are dropped, so a late click cannot reach an
    // unbound activity.
    view2131297375.setOnClickListener(null);
    view2131297375 = null;
    view2131297295.setOnClickListener(null);
    view2131297295 = null;

    this.target = null;
  }
}
