/*
 * Binds HaveCareForActivity's avatar and text views and the refresh button. The constructor
 * injects the two fields, then looks up tv_refresh and gives it a debounced listener that calls
 * onRefreshClick. unbind nulls the fields, removes the listener and clears the target, throwing on
 * a second call.
 */
package com.zenmebex.swiftfinder.component.vip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class HaveCareForActivity_ViewBinding<T extends HaveCareForActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the tv_refresh view so its listener can be removed in unbind.
   */
  private View view2131297415;

  @UiThread
  public HaveCareForActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
    target.tvHaveCarefor = Utils.findRequiredViewAsType(source, R.id.tv_have_carefor, "field 'tvHaveCarefor'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_refresh, "method 'onRefreshClick'");
    view2131297415 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRefreshClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so calling it twice fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivAvatar = null;
    target.tvHaveCarefor = null;

    // Removing the listener stops a late refresh tap from starting a request on an unbound
    // activity.
    view2131297415.setOnClickListener(null);
    view2131297415 = null;

    this.target = null;
  }
}
