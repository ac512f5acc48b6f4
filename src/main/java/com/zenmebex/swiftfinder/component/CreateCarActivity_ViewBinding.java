/*
 * Binds CreateCarActivity's view fields and five click handlers to the views of its layout by id,
 * and undoes that on unbind. The constructor looks up each view, throwing if any id is missing,
 * casts it to the field's type and assigns it to the target. The five clickable views also get a
 * debouncing listener that calls the matching handler, and they are remembered here. unbind clears
 * every field the constructor set, detaches those five listeners and marks the binding cleared, so
 * a second call throws.
 */
package com.zenmebex.swiftfinder.component;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.view.ClearEditText;

public class CreateCarActivity_ViewBinding<T extends CreateCarActivity> implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null means the bindings were already cleared.
   */
  protected T target;

  /**
   * Only clickable views are kept here, so unbind can remove their listeners; the other bound
   * views need no reference.
   */
  private View viewRlCamera;

  private View viewTvBound;

  private View viewTvCanel;

  private View viewTvSave;

  private View viewTvBuyNow;

  @UiThread
  public CreateCarActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType looks up and casts in one step and is used for views that have no
    // click handler.
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
    // Clickable views are first found as a plain View and then cast for the field, so the same
    // object also receives the listener.
    view = Utils.findRequiredView(source, R.id.rl_camera, "field 'rlCamera' and method 'onRlCameraClicked'");
    target.rlCamera = Utils.castView(view, R.id.rl_camera, "field 'rlCamera'", RelativeLayout.class);
    viewRlCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRlCameraClicked();
      }
    });
    // cetLicensePlate is bound as a plain EditText while the other inputs are ClearEditText; the
    // activity's field types must match these classes or the cast throws.
    target.cetLicensePlate = Utils.findRequiredViewAsType(source, R.id.cet_license_plate, "field 'cetLicensePlate'", EditText.class);
    target.cetYear = Utils.findRequiredViewAsType(source, R.id.cet_year, "field 'cetYear'", ClearEditText.class);
    target.cetMake = Utils.findRequiredViewAsType(source, R.id.cet_make, "field 'cetMake'", ClearEditText.class);
    target.cetModel = Utils.findRequiredViewAsType(source, R.id.cet_model, "field 'cetModel'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_bound, "field 'tvBound' and method 'onTvBoundClicked'");
    target.tvBound = Utils.castView(view, R.id.tv_bound, "field 'tvBound'", TextView.class);
    viewTvBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTvBoundClicked();
      }
    });
    // The views from here to tvModelTitle are bound for display or input only and get no listener.
    target.cetObjectName = Utils.findRequiredViewAsType(source, R.id.cet_object_name, "field 'cetObjectName'", ClearEditText.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvBoundTitle = Utils.findRequiredViewAsType(source, R.id.tv_bound_title, "field 'tvBoundTitle'", TextView.class);
    target.ivEnter = Utils.findRequiredViewAsType(source, R.id.iv_enter, "field 'ivEnter'", ImageView.class);
    target.tvLicensePlateTitle = Utils.findRequiredViewAsType(source, R.id.tv_license_plate_title, "field 'tvLicensePlateTitle'", TextView.class);
    target.tvYearTitle = Utils.findRequiredViewAsType(source, R.id.tv_year_title, "field 'tvYearTitle'", TextView.class);
    target.tvMakeTitle = Utils.findRequiredViewAsType(source, R.id.tv_make_title, "field 'tvMakeTitle'", TextView.class);
    target.tvModelTitle = Utils.findRequiredViewAsType(source, R.id.tv_model_title, "field 'tvModelTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_canel, "field 'tvCanel' and method 'onTvCanelClicked'");
    target.tvCanel = Utils.castView(view, R.id.tv_canel, "field 'tvCanel'", TextView.class);
    viewTvCanel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTvCanelClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onTvSaveClicked'");
    target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
    viewTvSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTvSaveClicked();
      }
    });
    target.ivCamera = Utils.findRequiredViewAsType(source, R.id.iv_camera, "field 'ivCamera'", ImageView.class);
    // The tv_buy_now view calls butNowClick.
    view = Utils.findRequiredView(source, R.id.tv_buy_now, "field 'tvBuyNow' and method 'butNowClick'");
    target.tvBuyNow = Utils.castView(view, R.id.tv_buy_now, "field 'tvBuyNow'", TextView.class);
    viewTvBuyNow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.butNowClick();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a second call, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears all nineteen fields that the constructor set on the target.
    target.ivPhoto = null;
    target.rlCamera = null;
    target.cetLicensePlate = null;
    target.cetYear = null;
    target.cetMake = null;
    target.cetModel = null;
    target.tvBound = null;
    target.cetObjectName = null;
    target.tvAddress = null;
    target.tvBoundTitle = null;
    target.ivEnter = null;
    target.tvLicensePlateTitle = null;
    target.tvYearTitle = null;
    target.tvMakeTitle = null;
    target.tvModelTitle = null;
    target.tvCanel = null;
    target.tvSave = null;
    target.ivCamera = null;
    target.tvBuyNow = null;

    // Detaches the listeners so the target can no longer be called after unbind.
    viewRlCamera.setOnClickListener(null);
    viewRlCamera = null;
    viewTvBound.setOnClickListener(null);
    viewTvBound = null;
    viewTvCanel.setOnClickListener(null);
    viewTvCanel = null;
    viewTvSave.setOnClickListener(null);
    viewTvSave = null;
    viewTvBuyNow.setOnClickListener(null);
    viewTvBuyNow = null;

    // Marks the binding as cleared.
    this.target = null;
  }
}
