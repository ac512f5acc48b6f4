/*
 * Connects a MeView to its layout: the constructor finds thirteen views by id, assigns them to the
 * target's fields and attaches click handlers to four of them that call safetyClick, nearbyClick,
 * cancelSos and openNcov. The four clickable views are kept in private fields so that unbind can
 * detach their listeners after clearing every view field on the target.
 */
package com.zenmebex.swiftfinder.component.safety;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

public class MeView_ViewBinding<T extends MeView> implements Unbinder {
  protected T target;

  /**
   * Cancel-SOS view, kept so unbind can remove its listener.
   */
  private View view2131297231;

  /**
   * Safety-level view, kept so unbind can remove its listener.
   */
  private View view2131297430;

  /**
   * Nearby-hazard view, kept so unbind can remove its listener.
   */
  private View view2131297371;

  /**
   * Epidemic panel view, kept so unbind can remove its listener.
   */
  private View view2131296752;

  @UiThread
  public MeView_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvConfirmCount = Utils.findRequiredViewAsType(source, R.id.tv_confirm_count, "field 'tvConfirmCount'", TextView.class);
    target.tvConfirmDeath = Utils.findRequiredViewAsType(source, R.id.tv_confirm_death, "field 'tvConfirmDeath'", TextView.class);
    target.tvDeathsPercent = Utils.findRequiredViewAsType(source, R.id.tv_deaths_percent, "field 'tvDeathsPercent'", TextView.class);
    View view;
    // Fetched as a plain View first so the same reference can be cast into the field and also
    // given a click listener.
    view = Utils.findRequiredView(source, R.id.tv_safety_level, "field 'tvSafetyLevel' and method 'safetyClick'");
    target.tvSafetyLevel = Utils.castView(view, R.id.tv_safety_level, "field 'tvSafetyLevel'", TextView.class);
    view2131297430 = view;
    // The debouncing listener ignores rapid repeat clicks before calling safetyClick on the
    // target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.safetyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_nearby, "field 'tvNearby' and method 'nearbyClick'");
    target.tvNearby = Utils.castView(view, R.id.tv_nearby, "field 'tvNearby'", TextView.class);
    view2131297371 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.nearbyClick();
      }
    });
    target.tvConfirmAdd = Utils.findRequiredViewAsType(source, R.id.tv_confirm_add, "field 'tvConfirmAdd'", TextView.class);
    target.tvConfirmDeathAdd = Utils.findRequiredViewAsType(source, R.id.tv_confirm_death_add, "field 'tvConfirmDeathAdd'", TextView.class);
    target.tvDataTime = Utils.findRequiredViewAsType(source, R.id.tv_data_time, "field 'tvDataTime'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rlSos = Utils.findRequiredViewAsType(source, R.id.rl_sos, "field 'rlSos'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel_sos, "field 'tvCancelSos' and method 'cancelSos'");
    target.tvCancelSos = Utils.castView(view, R.id.tv_cancel_sos, "field 'tvCancelSos'", TextView.class);
    view2131297231 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelSos();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ncov, "field 'llNcov' and method 'openNcov'");
    target.llNcov = Utils.castView(view, R.id.ll_ncov, "field 'llNcov'", LinearLayout.class);
    view2131296752 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openNcov();
      }
    });
    // viewLine is taken as a plain View, so no type check applies to it.
    target.viewLine =Utils.findRequiredView(source, R.id.view, "field 'viewLine'");
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.tvConfirmCount = null;
    target.tvConfirmDeath = null;
    target.tvDeathsPercent = null;
    target.tvSafetyLevel = null;
    target.tvNearby = null;
    target.tvConfirmAdd = null;
    target.tvConfirmDeathAdd = null;
    target.tvDataTime = null;
    target.tvTitle = null;
    target.rlSos = null;
    target.tvCancelSos = null;
    target.llNcov = null;
    target.viewLine = null;

    // Listeners are removed because each anonymous listener holds a reference to the target.
    view2131297430.setOnClickListener(null);
    view2131297430 = null;
    view2131297371.setOnClickListener(null);
    view2131297371 = null;
    view2131297231.setOnClickListener(null);
    view2131297231 = null;
    view2131296752.setOnClickListener(null);
    view2131296752 = null;

    this.target = null;
  }
}
