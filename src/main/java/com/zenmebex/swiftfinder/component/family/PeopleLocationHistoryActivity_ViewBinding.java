/*
 * Binds PeopleLocationHistoryActivity's views. The constructor stores four plain views and five
 * clicked ones, and routes debounced clicks to onRightClick, onLeftClick, onEnableHistoryChecked,
 * onDeleteAllClick and onZoomClick. Each clicked view is also held here so that unbind can detach
 * its listener. unbind clears the activity fields and listeners and throws if run twice.
 */
package com.zenmebex.swiftfinder.component.family;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

public class PeopleLocationHistoryActivity_ViewBinding<T extends PeopleLocationHistoryActivity> implements Unbinder {
  protected T target;

  /**
   * The five private view fields each mirror one clicked view, in the order they are bound; unbind
   * releases them in the same order.
   */
  private View view2131296659;

  private View view2131296627;

  private View view2131296527;

  private View view2131297256;

  private View view2131296636;

  @UiThread
  public PeopleLocationHistoryActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // These four views get no listener, so findRequiredViewAsType does the lookup and the cast in
    // one call, throwing if the id is missing or the type differs.
    target.rvLocation = Utils.findRequiredViewAsType(source, R.id.rv_location, "field 'rvLocation'", RecyclerView.class);
    target.rlAddress = Utils.findRequiredViewAsType(source, R.id.rl_location_detail, "field 'rlAddress'", RelativeLayout.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_location_address, "field 'tvAddress'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    // For views that are both fields and click targets, one findRequiredView result is cast for
    // the field and also kept for unbind.
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'ivRight' and method 'onRightClick'");
    target.ivRight = Utils.castView(view, R.id.iv_right, "field 'ivRight'", ImageView.class);
    view2131296659 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRightClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onLeftClick'");
    target.ivLeft = Utils.castView(view, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    view2131296627 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLeftClick();
      }
    });
    // The switch reports taps through a click listener rather than a checked-change listener, so
    // onEnableHistoryChecked runs once per debounced tap and receives no checked value.
    view = Utils.findRequiredView(source, R.id.history_switch, "field 'history_switch' and method 'onEnableHistoryChecked'");
    target.history_switch = Utils.castView(view, R.id.history_switch, "field 'history_switch'", SwitchCompat.class);
    view2131296527 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEnableHistoryChecked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete_all, "field 'tv_delete_all' and method 'onDeleteAllClick'");
    target.tv_delete_all = Utils.castView(view, R.id.tv_delete_all, "field 'tv_delete_all'", TextView.class);
    view2131297256 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteAllClick();
      }
    });
    // The zoom view is needed only for its click, so no activity field is set and view2131296636
    // is its sole reference.
    view = Utils.findRequiredView(source, R.id.iv_map_zoom, "method 'onZoomClick'");
    view2131296636 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onZoomClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran; repeating it would call setOnClickListener on fields
    // that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvLocation = null;
    target.rlAddress = null;
    target.tvAddress = null;
    target.tvTime = null;
    target.ivRight = null;
    target.ivLeft = null;
    target.history_switch = null;
    target.tv_delete_all = null;

    // Removing the listeners drops the anonymous classes that capture target, so a retained view
    // cannot keep the activity alive.
    view2131296659.setOnClickListener(null);
    view2131296659 = null;
    view2131296627.setOnClickListener(null);
    view2131296627 = null;
    view2131296527.setOnClickListener(null);
    view2131296527 = null;
    view2131297256.setOnClickListener(null);
    view2131297256 = null;
    view2131296636.setOnClickListener(null);
    view2131296636 = null;

    this.target = null;
  }
}
