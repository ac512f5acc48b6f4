/*
 * Connects a PeopleView to its views. The constructor looks up each bound id under source, assigns
 * the view fields and attaches click listeners that call the matching PeopleView handler. The
 * eight view fields keep references to the clicked views so unbind can detach their listeners.
 * unbind clears every view field on the target and every listener, then drops the target, so a
 * second call throws IllegalStateException. Lookups use the required variants, so an id absent
 * from the layout fails during construction instead of later.
 */
package com.zenmebex.swiftfinder.component.safety;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

public class PeopleView_ViewBinding<T extends PeopleView> implements Unbinder {
  /**
   * Set in the constructor and nulled at the end of unbind; unbind reads it first to detect a
   * repeated call.
   */
  protected T target;

  /**
   * This field and the seven below each hold one clicked view, assigned once in the constructor,
   * so unbind can remove its listener after the target's own fields are cleared.
   */
  private View view2131296502;

  private View view2131296504;

  private View view2131297297;

  private View view2131297430;

  private View view2131297279;

  private View view2131297392;

  private View view2131296752;

  private View view2131296640;

  /**
   * Must run on the UI thread. Each handler is reached through a DebouncingOnClickListener, which
   * ignores rapid repeated taps.
   */
  @UiThread
  public PeopleView_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvConfirmCount = Utils.findRequiredViewAsType(source, R.id.tv_confirm_count, "field 'tvConfirmCount'", TextView.class);
    target.tvConfirmDeath = Utils.findRequiredViewAsType(source, R.id.tv_confirm_death, "field 'tvConfirmDeath'", TextView.class);
    target.tvDeathsPercent = Utils.findRequiredViewAsType(source, R.id.tv_deaths_percent, "field 'tvDeathsPercent'", TextView.class);
    // For views that are both fields and click targets, the view is found once, cast into the
    // field, stored for unbind and then given its listener. The description string names both, so
    // a lookup error identifies the field and the method.
    view = Utils.findRequiredView(source, R.id.tv_green_zone, "field 'tvGreenZone' and method 'greenzoneClick'");
    target.tvGreenZone = Utils.castView(view, R.id.tv_green_zone, "field 'tvGreenZone'", TextView.class);
    view2131297297 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.greenzoneClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_safety_level, "field 'tvSafetyLevel' and method 'safetyLevelClick'");
    target.tvSafetyLevel = Utils.castView(view, R.id.tv_safety_level, "field 'tvSafetyLevel'", TextView.class);
    view2131297430 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.safetyLevelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_em_nearby, "field 'tvEmNearby' and method 'emClick'");
    target.tvEmNearby = Utils.castView(view, R.id.tv_em_nearby, "field 'tvEmNearby'", TextView.class);
    view2131297279 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.emClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_peaceful_greeting, "field 'tvPeacefulGreeting' and method 'onPgClick'");
    target.tvPeacefulGreeting = Utils.castView(view, R.id.tv_peaceful_greeting, "field 'tvPeacefulGreeting'", TextView.class);
    view2131297392 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPgClick();
      }
    });
    target.tvUpdateTime = Utils.findRequiredViewAsType(source, R.id.tv_update_time, "field 'tvUpdateTime'", TextView.class);
    target.tvBattery = Utils.findRequiredViewAsType(source, R.id.tv_battery, "field 'tvBattery'", TextView.class);
    target.tvConfirmAdd = Utils.findRequiredViewAsType(source, R.id.tv_confirm_add, "field 'tvConfirmAdd'", TextView.class);
    target.tvConfirmDeathAdd = Utils.findRequiredViewAsType(source, R.id.tv_confirm_death_add, "field 'tvConfirmDeathAdd'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDataTime = Utils.findRequiredViewAsType(source, R.id.tv_data_time, "field 'tvDataTime'", TextView.class);
    target.llDetail = Utils.findRequiredViewAsType(source, R.id.ll_detail, "field 'llDetail'", LinearLayout.class);
    target.tvNoPermisiion = Utils.findRequiredViewAsType(source, R.id.tv_no_permission, "field 'tvNoPermisiion'", TextView.class);
    // The llNcov field is bound to R.id.fl, while the openNcov handler is attached to R.id.ll_ncov
    // below.
    target.llNcov = Utils.findRequiredViewAsType(source, R.id.fl, "field 'llNcov'", FrameLayout.class);
    // These four ids are only click targets, so they are stored for unbind but not cast into any
    // field on the target.
    view = Utils.findRequiredView(source, R.id.fl_find_people, "method 'findPeople'");
    view2131296502 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.findPeople();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_safety_report, "method 'safetyReport'");
    view2131296504 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.safetyReport();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ncov, "method 'openNcov'");
    view2131296752 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openNcov();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_more, "method 'moreClick'");
    view2131296640 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moreClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind fails here before it touches any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTime = null;
    target.tvConfirmCount = null;
    target.tvConfirmDeath = null;
    target.tvDeathsPercent = null;
    target.tvGreenZone = null;
    target.tvSafetyLevel = null;
    target.tvEmNearby = null;
    target.tvPeacefulGreeting = null;
    target.tvUpdateTime = null;
    target.tvBattery = null;
    target.tvConfirmAdd = null;
    target.tvConfirmDeathAdd = null;
    target.tvTitle = null;
    target.tvDataTime = null;
    target.llDetail = null;
    target.tvNoPermisiion = null;
    target.llNcov = null;

    // Listeners are removed through the stored references because the target's fields were already
    // set to null above.
    view2131297297.setOnClickListener(null);
    view2131297297 = null;
    view2131297430.setOnClickListener(null);
    view2131297430 = null;
    view2131297279.setOnClickListener(null);
    view2131297279 = null;
    view2131297392.setOnClickListener(null);
    view2131297392 = null;
    view2131296502.setOnClickListener(null);
    view2131296502 = null;
    view2131296504.setOnClickListener(null);
    view2131296504 = null;
    view2131296752.setOnClickListener(null);
    view2131296752 = null;
    view2131296640.setOnClickListener(null);
    view2131296640 = null;

    this.target = null;
  }
}
