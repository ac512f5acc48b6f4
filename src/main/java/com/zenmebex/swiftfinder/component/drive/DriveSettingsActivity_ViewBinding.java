/*
 * Connects DriveSettingsActivity's annotated fields and click handlers to its inflated layout. The
 * constructor looks up each id in the source view, assigns the typed views onto the target, and
 * attaches debouncing listeners that call onCountryClick, onDistanceClick and onEmailClick. It
 * keeps its own references to the three clickable views so that unbind can detach their listeners.
 * unbind then clears every target field and the target itself, after which a second unbind throws.
 */
package com.zenmebex.swiftfinder.component.drive;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

public class DriveSettingsActivity_ViewBinding<T extends DriveSettingsActivity> implements Unbinder {
  protected T target;

  /**
   * The clickable rows are kept here so that unbind can detach their listeners.
   */
  private View rlCountry;

  private View rlCustomRates;

  /**
   * rl_email carries only a click handler and no activity field, so this is its only reference.
   */
  private View rlEmail;

  @UiThread
  public DriveSettingsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A required lookup throws an exception that names the field when the id is absent from the
    // layout or belongs to another view type, so the field is never left null.
    target.scAutoTrack = Utils.findRequiredViewAsType(source, R.id.sc_auto_track, "field 'scAutoTrack'", SwitchCompat.class);
    target.rlAutoTrack = Utils.findRequiredViewAsType(source, R.id.rl_auto_track, "field 'rlAutoTrack'", RelativeLayout.class);
    // One lookup serves both the field and the click handler, so the view is found first and then
    // cast.
    view = Utils.findRequiredView(source, R.id.rl_country, "field 'rlCountry' and method 'onCountryClick'");
    target.rlCountry = Utils.castView(view, R.id.rl_country, "field 'rlCountry'", RelativeLayout.class);
    rlCountry = view;
    // Debouncing drops a tap that arrives while an earlier tap's dispatch is still pending, so
    // quick double taps do not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCountryClick();
      }
    });
    target.rlCurrency = Utils.findRequiredViewAsType(source, R.id.rl_currency, "field 'rlCurrency'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_custom_rates, "field 'rlCustomRates' and method 'onDistanceClick'");
    target.rlCustomRates = Utils.castView(view, R.id.rl_custom_rates, "field 'rlCustomRates'", RelativeLayout.class);
    rlCustomRates = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDistanceClick();
      }
    });
    target.tvCurrency = Utils.findRequiredViewAsType(source, R.id.tv_currency, "field 'tvCurrency'", TextView.class);
    target.tvCustomRates = Utils.findRequiredViewAsType(source, R.id.tv_custom_rates, "field 'tvCustomRates'", TextView.class);
    target.tvReportEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tvReportEmail'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_email, "method 'onEmailClick'");
    rlEmail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEmailClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.scAutoTrack = null;
    target.rlAutoTrack = null;
    target.rlCountry = null;
    target.rlCurrency = null;
    target.rlCustomRates = null;
    target.tvCurrency = null;
    target.tvCustomRates = null;
    target.tvReportEmail = null;

    // The listeners are removed before the references are dropped, so the rows no longer point
    // back at the activity.
    rlCountry.setOnClickListener(null);
    rlCountry = null;
    rlCustomRates.setOnClickListener(null);
    rlCustomRates = null;
    rlEmail.setOnClickListener(null);
    rlEmail = null;

    this.target = null;
  }
}
