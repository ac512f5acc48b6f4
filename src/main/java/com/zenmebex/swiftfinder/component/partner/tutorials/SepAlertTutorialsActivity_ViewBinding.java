/*
 * Binds a SepAlertTutorialsActivity to its layout. The enable button and the not-now text are
 * found, cast into btnEnable and tvNotNow, and given debouncing listeners that both call onClick
 * with the clicked view. tvSepDesc is bound by type without a listener. unbind clears the three
 * fields, detaches the two listeners held in view2131296349 and view2131297381, and drops the
 * target.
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

public class SepAlertTutorialsActivity_ViewBinding<T extends SepAlertTutorialsActivity> implements Unbinder {
  protected T target;

  private View view2131296349;

  private View view2131297381;

  @UiThread
  public SepAlertTutorialsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_enable, "field 'btnEnable' and method 'onClick'");
    target.btnEnable = Utils.castView(view, R.id.btn_enable, "field 'btnEnable'", Button.class);
    view2131296349 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_not_now, "field 'tvNotNow' and method 'onClick'");
    target.tvNotNow = Utils.castView(view, R.id.tv_not_now, "field 'tvNotNow'", TextView.class);
    view2131297381 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Only clickable views are kept in view fields. tvSepDesc has no listener, so unbind only
    // needs to null the activity field.
    target.tvSepDesc = Utils.findRequiredViewAsType(source, R.id.tv_sep_desc, "field 'tvSepDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnEnable = null;
    target.tvNotNow = null;
    target.tvSepDesc = null;

    view2131296349.setOnClickListener(null);
    view2131296349 = null;
    view2131297381.setOnClickListener(null);
    view2131297381 = null;

    this.target = null;
  }
}
