package com.zenmebex.swiftfinder.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

/**
 * Binds BatterySettingDialog's views and routes its clicks; unbind() clears them and can run only once.
 */
public class BatterySettingDialog_ViewBinding<T extends BatterySettingDialog> implements Unbinder {
  protected T target;

  private View viewIvClose;

  private View viewBtnDetailStep;

  private View viewTvNotShow;

  @UiThread
  public BatterySettingDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onCloseClick'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    viewIvClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
    target.tvLine3 = Utils.findRequiredViewAsType(source, R.id.tv_line3, "field 'tvLine3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_detail_step, "field 'btnDetailStep' and method 'onTvStepClicked'");
    target.btnDetailStep = Utils.castView(view, R.id.btn_detail_step, "field 'btnDetailStep'", TextView.class);
    viewBtnDetailStep = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvStepClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_not_show, "field 'tvNotShow' and method 'onNotShow'");
    target.tvNotShow = Utils.castView(view, R.id.tv_not_show, "field 'tvNotShow'", TextView.class);
    viewTvNotShow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNotShow();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.tvLine3 = null;
    target.btnDetailStep = null;
    target.tvNotShow = null;

    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
    viewBtnDetailStep.setOnClickListener(null);
    viewBtnDetailStep = null;
    viewTvNotShow.setOnClickListener(null);
    viewTvNotShow = null;
  }
}
