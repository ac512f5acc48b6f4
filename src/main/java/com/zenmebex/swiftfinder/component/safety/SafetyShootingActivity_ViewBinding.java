/*
 * Binds SafetyShootingActivity's annotated view fields and two click handlers to views under a
 * given root, and clears them again in unbind. The constructor fills each field with the view of
 * the matching id, cast to the field's declared type. It then attaches debouncing listeners that
 * call closeBottomDialog and onCloseClick. unbind may run once; it nulls the fields and detaches
 * both listeners.
 */
package com.zenmebex.swiftfinder.component.safety;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class SafetyShootingActivity_ViewBinding<T extends SafetyShootingActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the listener set on the close-bottom icon.
   */
  private View view2131296599;

  /**
   * Kept so that unbind can remove the listener set on the finish icon.
   */
  private View view2131296618;

  @UiThread
  public SafetyShootingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an error rather than returning null when the id is missing
    // or has another type; the string names the field in that error.
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvMiles = Utils.findRequiredViewAsType(source, R.id.tv_miles, "field 'tvMiles'", TextView.class);
    target.tvDied = Utils.findRequiredViewAsType(source, R.id.tv_died, "field 'tvDied'", TextView.class);
    target.tvHurt = Utils.findRequiredViewAsType(source, R.id.tv_hurt, "field 'tvHurt'", TextView.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
    target.tvShootingDesc = Utils.findRequiredViewAsType(source, R.id.tv_shooting_desc, "field 'tvShootingDesc'", TextView.class);
    target.llShootingDesc = Utils.findRequiredViewAsType(source, R.id.ll_shooting_desc, "field 'llShootingDesc'", LinearLayout.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvRelationship = Utils.findRequiredViewAsType(source, R.id.tv_relationship, "field 'tvRelationship'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_close_bottom, "method 'closeBottomDialog'");
    view2131296599 = view;
    // DebouncingOnClickListener ignores clicks arriving in quick succession, so a double tap runs
    // the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeBottomDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_finish, "method 'onCloseClick'");
    view2131296618 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target null and throws, so each binding must be unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvCity = null;
    target.tvTime = null;
    target.tvMiles = null;
    target.tvDied = null;
    target.tvHurt = null;
    target.tvMore = null;
    target.tvShootingDesc = null;
    target.llShootingDesc = null;
    target.ivAvatar = null;
    target.tvName = null;
    target.tvRelationship = null;

    // Detaching the listeners drops their references to target along with the views.
    view2131296599.setOnClickListener(null);
    view2131296599 = null;
    view2131296618.setOnClickListener(null);
    view2131296618 = null;

    this.target = null;
  }
}
