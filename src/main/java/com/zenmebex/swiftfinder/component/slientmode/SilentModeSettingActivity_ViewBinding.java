/*
 * Links SilentModeSettingActivity's annotated view fields and click methods to the views in its
 * layout, and undoes the link in unbind. The constructor looks up each required view by id and
 * casts it to its field's type. It also gives the four clickable views debouncing listeners that
 * call the activity's handler methods. unbind clears those fields and listeners, then drops the
 * target, so calling it a second time throws IllegalStateException.
 */
package com.zenmebex.swiftfinder.component.slientmode;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

public class SilentModeSettingActivity_ViewBinding<T extends SilentModeSettingActivity> implements Unbinder {
  /**
   * The activity being bound; set to null by unbind, which marks the bindings as cleared.
   */
  protected T target;

  /**
   * Clickable views are kept here only so unbind can remove their listeners; the activity has no
   * fields for them.
   */
  private View rlMuteForView;

  private View ivFaq1View;

  private View ivFaq4View;

  private View ivFaq5View;

  @UiThread
  public SilentModeSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing from the layout or the view is of
    // another type; the quoted text names the field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.rvMuteTime = Utils.findRequiredViewAsType(source, R.id.rv_silent_time_period, "field 'rvMuteTime'", RecyclerView.class);
    target.rbAnyWifi = Utils.findRequiredViewAsType(source, R.id.rb_any_wifi, "field 'rbAnyWifi'", RadioButton.class);
    target.rbSpecifiedWifi = Utils.findRequiredViewAsType(source, R.id.rb_specified_wifi, "field 'rbSpecifiedWifi'", RadioButton.class);
    target.rgWifi = Utils.findRequiredViewAsType(source, R.id.rg_wifi, "field 'rgWifi'", RadioGroup.class);
    target.tvMuteForDuration = Utils.findRequiredViewAsType(source, R.id.tv_mute_for_time, "field 'tvMuteForDuration'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_mute_for, "method 'onMuteForClick'");
    rlMuteForView = view;
    // The debouncing listener drops further clicks that arrive too soon after one it already
    // handled, so a fast double tap opens only one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMuteForClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_faq1, "method 'faq1Click'");
    ivFaq1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.faq1Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_faq4, "method 'faq4Click'");
    ivFaq4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.faq4Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_faq5, "method 'faq5Click'");
    ivFaq5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.faq5Click();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind after the target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.rvMuteTime = null;
    target.rbAnyWifi = null;
    target.rbSpecifiedWifi = null;
    target.rgWifi = null;
    target.tvMuteForDuration = null;

    // Listeners are removed before the references are dropped, so the views no longer hold
    // callbacks into the activity.
    rlMuteForView.setOnClickListener(null);
    rlMuteForView = null;
    ivFaq1View.setOnClickListener(null);
    ivFaq1View = null;
    ivFaq4View.setOnClickListener(null);
    ivFaq4View = null;
    ivFaq5View.setOnClickListener(null);
    ivFaq5View = null;

    this.target = null;
  }
}
