/*
 * Binds a PermissionActivity to its layout. tvPermission is looked up by type, while the grant
 * button and the not-now text are each found, cast into their activity fields and given a
 * debouncing listener. Both listeners call the same onClick with the clicked view, which tells
 * them apart by id. unbind clears the three fields, detaches both listeners, drops the target, and
 * throws if called again.
 */
package com.zenmebex.swiftfinder.component.partner.tutorials;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

public class PermissionActivity_ViewBinding<T extends PermissionActivity> implements Unbinder {
  protected T target;

  private View view2131296351;

  private View view2131297381;

  @UiThread
  public PermissionActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails right away if the id is missing or the view is not a TextView.
    target.tvPermission = Utils.findRequiredViewAsType(source, R.id.tv_permission, "field 'tvPermission'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_grant_access, "field 'btnGrantAccess' and method 'onClick'");
    target.btnGrantAccess = Utils.castView(view, R.id.btn_grant_access, "field 'btnGrantAccess'", Button.class);
    view2131296351 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The local view variable is reused here; the previous view is already saved in view2131296351
    // for unbind.
    view = Utils.findRequiredView(source, R.id.tv_not_now, "field 'tvNotNow' and method 'onClick'");
    target.tvNotNow = Utils.castView(view, R.id.tv_not_now, "field 'tvNotNow'", TextView.class);
    view2131297381 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvPermission = null;
    target.btnGrantAccess = null;
    target.tvNotNow = null;

    view2131296351.setOnClickListener(null);
    view2131296351 = null;
    view2131297381.setOnClickListener(null);
    view2131297381 = null;

    this.target = null;
  }
}
