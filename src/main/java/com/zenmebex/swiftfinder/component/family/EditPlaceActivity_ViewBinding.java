/*
 * Connects EditPlaceActivity's annotated fields and click methods to its layout. The constructor
 * looks up each required view by id, assigns it to the activity's field, and for clickable views
 * installs a DebouncingOnClickListener that forwards to the matching activity method. It keeps its
 * own reference to each clickable view so that unbind can remove the listeners and clear every
 * field. Both iv_place and iv_down lead to onPlaceClick.
 */
package com.zenmebex.swiftfinder.component.family;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.component.family.model.NhChartView;

public class EditPlaceActivity_ViewBinding<T extends EditPlaceActivity> implements Unbinder {
  /**
   * Cleared by unbind, which is how a second unbind call is detected.
   */
  protected T target;

  /**
   * The clickable views are kept here only so that unbind can detach their listeners.
   */
  private View ivCloseView;

  private View ivPlaceView;

  private View ivDownView;

  private View tvSaveView;

  private View ivMapLocatorView;

  private View nhViewView;

  private View llSearchViewView;

  @UiThread
  public EditPlaceActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing view makes findRequiredView throw, and the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onCloseClick'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    // DebouncingOnClickListener drops clicks that arrive in rapid succession, so a double tap on a
    // button such as save triggers its method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_place, "field 'ivPlace' and method 'onPlaceClick'");
    target.ivPlace = Utils.castView(view, R.id.iv_place, "field 'ivPlace'", ImageView.class);
    ivPlaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlaceClick();
      }
    });
    // Views without click handlers are looked up and cast in one step.
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
    target.tvAddressShort = Utils.findRequiredViewAsType(source, R.id.tv_address_short, "field 'tvAddressShort'", TextView.class);
    target.tvAddressDetail = Utils.findRequiredViewAsType(source, R.id.tv_address_detail, "field 'tvAddressDetail'", TextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekBar'", AppCompatSeekBar.class);
    target.tvRadius = Utils.findRequiredViewAsType(source, R.id.tv_radius, "field 'tvRadius'", TextView.class);
    target.rlMap = Utils.findRequiredViewAsType(source, R.id.rl_map, "field 'rlMap'", FrameLayout.class);
    target.ivPlaceRadius = Utils.findRequiredViewAsType(source, R.id.iv_place_radius, "field 'ivPlaceRadius'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.nh_view, "field 'nhView' and method 'onNhClick'");
    target.nhView = Utils.castView(view, R.id.nh_view, "field 'nhView'", NhView.class);
    nhViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNhClick();
      }
    });
    target.nhChartView = Utils.findRequiredViewAsType(source, R.id.nh_chart_view, "field 'nhChartView'", NhChartView.class);
    target.llSheetRoot = Utils.findRequiredViewAsType(source, R.id.ll_sheet_root, "field 'llSheetRoot'", LinearLayout.class);
    target.rl_root = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rl_root'", RelativeLayout.class);
    // iv_down has no field in the activity; it is bound only for its click, which opens the same
    // place type popup as iv_place.
    view = Utils.findRequiredView(source, R.id.iv_down, "method 'onPlaceClick'");
    ivDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlaceClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'addPlace'");
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addPlace();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_map_locator, "method 'onMapLocatorClick'");
    ivMapLocatorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMapLocatorClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_search_view, "method 'onSearchViewClick'");
    llSearchViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchViewClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws because the target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivClose = null;
    target.ivPlace = null;
    target.etAddress = null;
    target.tvAddressShort = null;
    target.tvAddressDetail = null;
    target.seekBar = null;
    target.tvRadius = null;
    target.rlMap = null;
    target.ivPlaceRadius = null;
    target.nhView = null;
    target.nhChartView = null;
    target.llSheetRoot = null;
    target.rl_root = null;

    // Listeners are removed before the references are dropped so the views no longer call back
    // into the activity.
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    ivPlaceView.setOnClickListener(null);
    ivPlaceView = null;
    nhViewView.setOnClickListener(null);
    nhViewView = null;
    ivDownView.setOnClickListener(null);
    ivDownView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
    ivMapLocatorView.setOnClickListener(null);
    ivMapLocatorView = null;
    llSearchViewView.setOnClickListener(null);
    llSearchViewView = null;

    // Dropping the target last both releases the activity and marks the bindings as cleared.
    this.target = null;
  }
}
