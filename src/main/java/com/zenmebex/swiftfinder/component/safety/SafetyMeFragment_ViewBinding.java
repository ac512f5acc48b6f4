/*
 * Connects SafetyMeFragment's view fields and click methods to the views under a given root, and
 * undoes that in unbind. The constructor looks up each id as a required view and casts it into the
 * matching field. For ids with a click method, it also keeps the view and attaches a debouncing
 * listener that calls the fragment. Three ids share the commingSoon handler. unbind nulls every
 * field, removes each listener it attached, and clears the target, so a second call throws.
 */
package com.zenmebex.swiftfinder.component.safety;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class SafetyMeFragment_ViewBinding<T extends SafetyMeFragment> implements Unbinder {
  /**
   * The fragment being bound; null after unbind, which is how repeat unbinding is detected.
   */
  protected T target;

  /**
   * Views with click listeners are kept here so unbind can detach those listeners even after the
   * fragment fields are nulled.
   */
  private View rlAvatarView;

  private View tvPersonalInfoView;

  private View tvSecurityPwdView;

  private View tvEmSosView;

  private View tvSmartDeviceView;

  private View flEnterCodeView;

  @UiThread
  public SafetyMeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Fails with an exception carrying the quoted description when the id is absent from source or
    // is not of the requested class.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tvEmail'", TextView.class);
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
    target.ivWechat = Utils.findRequiredViewAsType(source, R.id.iv_wechat, "field 'ivWechat'", ImageView.class);
    // Found as a plain View first, so the same reference can be both cast into the field and given
    // the click listener.
    view = Utils.findRequiredView(source, R.id.rl_avatar, "field 'rlAvatar' and method 'onAvatarClick'");
    target.rlAvatar = Utils.castView(view, R.id.rl_avatar, "field 'rlAvatar'", RelativeLayout.class);
    rlAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAvatarClick();
      }
    });
    // This id, tv_security_pwd and tv_em_sos are wired to the same fragment method, giving three
    // separate listeners with one effect.
    view = Utils.findRequiredView(source, R.id.tv_personal_info, "field 'tvPersonalInfo' and method 'commingSoon'");
    target.tvPersonalInfo = Utils.castView(view, R.id.tv_personal_info, "field 'tvPersonalInfo'", TextView.class);
    tvPersonalInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commingSoon();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_security_pwd, "field 'tvSecurityPwd' and method 'commingSoon'");
    target.tvSecurityPwd = Utils.castView(view, R.id.tv_security_pwd, "field 'tvSecurityPwd'", TextView.class);
    tvSecurityPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commingSoon();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_em_sos, "field 'tvEmSos' and method 'commingSoon'");
    target.tvEmSos = Utils.castView(view, R.id.tv_em_sos, "field 'tvEmSos'", TextView.class);
    tvEmSosView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commingSoon();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_smart_device, "field 'tvSmartDevice' and method 'deviceClick'");
    target.tvSmartDevice = Utils.castView(view, R.id.tv_smart_device, "field 'tvSmartDevice'", TextView.class);
    tvSmartDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deviceClick();
      }
    });
    target.rvGradius = Utils.findRequiredViewAsType(source, R.id.rv_gradius, "field 'rvGradius'", RecyclerView.class);
    target.rvPlaces = Utils.findRequiredViewAsType(source, R.id.rv_places, "field 'rvPlaces'", RecyclerView.class);
    // This id has only a click method and no field, so the view is held only by this binding.
    view = Utils.findRequiredView(source, R.id.fl_enter_code, "method 'enterCode'");
    flEnterCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterCode();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice reaches this line the second time, because the end of the first call
    // clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivAvatar = null;
    target.tvEmail = null;
    target.tvLogin = null;
    target.ivWechat = null;
    target.rlAvatar = null;
    target.tvPersonalInfo = null;
    target.tvSecurityPwd = null;
    target.tvEmSos = null;
    target.tvSmartDevice = null;
    target.rvGradius = null;
    target.rvPlaces = null;

    // Detaching listeners drops the closures over target, so the views no longer reach the
    // fragment.
    rlAvatarView.setOnClickListener(null);
    rlAvatarView = null;
    tvPersonalInfoView.setOnClickListener(null);
    tvPersonalInfoView = null;
    tvSecurityPwdView.setOnClickListener(null);
    tvSecurityPwdView = null;
    tvEmSosView.setOnClickListener(null);
    tvEmSosView = null;
    tvSmartDeviceView.setOnClickListener(null);
    tvSmartDeviceView = null;
    flEnterCodeView.setOnClickListener(null);
    flEnterCodeView = null;

    this.target = null;
  }
}
