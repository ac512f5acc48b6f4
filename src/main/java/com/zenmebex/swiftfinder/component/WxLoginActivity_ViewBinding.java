/*
 * Butter Knife binding for WxLoginActivity. The constructor finds the views, fills the three
 * annotated fields and attaches debouncing click listeners that call the four click handlers, and
 * unbind reverses all of it.
 */
package com.zenmebex.swiftfinder.component;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

public class WxLoginActivity_ViewBinding<T extends WxLoginActivity> implements Unbinder {
  protected T target;

  /**
   * Each clicked view is kept so that unbind can remove its listener.
   */
  private View view2131296361;

  private View view2131297226;

  private View view2131296350;

  private View view2131296348;

  @UiThread
  public WxLoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks the view, naming the field or method in the
    // message.
    target.tvTermsOfService = Utils.findRequiredViewAsType(source, R.id.tv_terms_of_service, "field 'tvTermsOfService'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_wx_login, "field 'btnWxLogin' and method 'onWxLoginClick'");
    target.btnWxLogin = Utils.castView(view, R.id.btn_wx_login, "field 'btnWxLogin'", Button.class);
    view2131296361 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWxLoginClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_buy_a_device, "field 'tvBuyDevice' and method 'onBuyClick'");
    target.tvBuyDevice = Utils.castView(view, R.id.tv_buy_a_device, "field 'tvBuyDevice'", TextView.class);
    view2131297226 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBuyClick();
      }
    });
    // The Facebook and email buttons get listeners only, since the activity has no fields for
    // them.
    view = Utils.findRequiredView(source, R.id.btn_facebook_login, "method 'onFacebookLoginClick'");
    view2131296350 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFacebookLoginClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_email_login, "method 'onEmailLoginClick'");
    view2131296348 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEmailLoginClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The fields are nulled so the activity stops holding references to these views after unbind.
    target.tvTermsOfService = null;
    target.btnWxLogin = null;
    target.tvBuyDevice = null;

    view2131296361.setOnClickListener(null);
    view2131296361 = null;
    view2131297226.setOnClickListener(null);
    view2131297226 = null;
    view2131296350.setOnClickListener(null);
    view2131296350 = null;
    view2131296348.setOnClickListener(null);
    view2131296348 = null;

    this.target = null;
  }
}
