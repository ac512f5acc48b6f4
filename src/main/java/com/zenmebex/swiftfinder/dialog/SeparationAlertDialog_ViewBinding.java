package com.zenmebex.swiftfinder.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

/**
 * Binds SeparationAlertDialog's views and routes its clicks; unbind() clears them and can run only once.
 */
public class SeparationAlertDialog_ViewBinding<T extends SeparationAlertDialog> implements Unbinder {
  protected T target;

  private View viewTvCancel;

  private View viewTvSure;

  private View viewIvPlus;

  private View viewIvMin;

  @UiThread
  public SeparationAlertDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvSep = Utils.findRequiredViewAsType(source, R.id.tv_sep, "field 'tvSep'", TextView.class);
    target.tvMoreAlert = Utils.findRequiredViewAsType(source, R.id.tv_more_alert, "field 'tvMoreAlert'", TextView.class);
    target.rlSepAlert = Utils.findRequiredViewAsType(source, R.id.rl_sep_alert, "field 'rlSepAlert'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_min, "field 'ivMin' and method 'onMinProgress'");
    target.ivMin = Utils.castView(view, R.id.iv_min, "field 'ivMin'", ImageView.class);
    viewIvMin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMinProgress();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_plus, "field 'ivPlus' and method 'onPlusProgress'");
    target.ivPlus = Utils.castView(view, R.id.iv_plus, "field 'ivPlus'", ImageView.class);
    viewIvPlus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlusProgress();
      }
    });
    target.tvLess = Utils.findRequiredViewAsType(source, R.id.tv_less, "field 'tvLess'", TextView.class);
    target.tvDrag = Utils.findRequiredViewAsType(source, R.id.tv_drag, "field 'tvDrag'", TextView.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
    target.rlSensitive = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rlSensitive'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onCancelClick'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    viewTvCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onSaveClick'");
    target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
    viewTvSure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick();
      }
    });
    target.switchMute = Utils.findRequiredViewAsType(source, R.id.switch_mute, "field 'switchMute'", SwitchCompat.class);
    target.rlMute = Utils.findRequiredViewAsType(source, R.id.rl_mute, "field 'rlMute'", RelativeLayout.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", SeekBar.class);
    target.switchSepAlert = Utils.findRequiredViewAsType(source, R.id.switch_sep_alert, "field 'switchSepAlert'", SwitchCompat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSep = null;
    target.tvMoreAlert = null;
    target.rlSepAlert = null;
    target.ivMin = null;
    target.ivPlus = null;
    target.tvLess = null;
    target.tvDrag = null;
    target.tvMore = null;
    target.rlSensitive = null;
    target.tvCancel = null;
    target.tvSure = null;
    target.switchMute = null;
    target.rlMute = null;
    target.seekBar = null;
    target.switchSepAlert = null;

    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;
    viewTvSure.setOnClickListener(null);
    viewTvSure = null;
    viewIvPlus.setOnClickListener(null);
    viewIvPlus = null;
    viewIvMin.setOnClickListener(null);
    viewIvMin = null;
  }
}
