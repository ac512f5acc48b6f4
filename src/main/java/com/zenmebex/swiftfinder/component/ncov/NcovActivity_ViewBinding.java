/*
 * Binds NcovActivity's view fields and click handlers by id, and undoes the binding. The
 * constructor looks up each required view in source and assigns it to the target's fields. It also
 * attaches debouncing click listeners that call onRefreshClick, onLocatorClick, onBackClick and
 * onClose. unbind nulls the fields, detaches the listeners and clears target.
 */
package com.zenmebex.swiftfinder.component.ncov;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

public class NcovActivity_ViewBinding<T extends NcovActivity> implements Unbinder {
  protected T target;

  /**
   * View references are kept here so unbind can detach their listeners.
   */
  private View ivMapRefreshView;

  private View ivMapLocatorView;

  private View ivBackView;

  private View closeView;

  @UiThread
  public NcovActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // In ButterKnife, findRequiredViewAsType throws if the id is missing or the view has another
    // type.
    target.fragmentMap = Utils.findRequiredViewAsType(source, R.id.fragment_map, "field 'fragmentMap'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_map_refresh, "field 'ivMapRefresh' and method 'onRefreshClick'");
    target.ivMapRefresh = Utils.castView(view, R.id.iv_map_refresh, "field 'ivMapRefresh'", ImageView.class);
    ivMapRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRefreshClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_map_locator, "field 'ivMapLocator' and method 'onLocatorClick'");
    target.ivMapLocator = Utils.castView(view, R.id.iv_map_locator, "field 'ivMapLocator'", ImageView.class);
    ivMapLocatorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLocatorClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onBackClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    target.ivRefresh = Utils.findRequiredViewAsType(source, R.id.iv_refresh, "field 'ivRefresh'", ImageView.class);
    // iv_close has only a click handler and no field in the activity.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClose'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.fragmentMap = null;
    target.ivMapRefresh = null;
    target.ivMapLocator = null;
    target.ivBack = null;
    target.ivRefresh = null;

    ivMapRefreshView.setOnClickListener(null);
    ivMapRefreshView = null;
    ivMapLocatorView.setOnClickListener(null);
    ivMapLocatorView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    closeView.setOnClickListener(null);
    closeView = null;

    this.target = null;
  }
}
