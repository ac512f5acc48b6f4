package com.zenmebex.swiftfinder.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import de.hdodenhof.circleimageview.CircleImageView;

import com.zenmebex.swiftfinder.R;

/**
 * Binds RingingPhoneDialog's views and routes its clicks; unbind() clears them and can run only once.
 */
public class RingingPhoneDialog_ViewBinding<T extends RingingPhoneDialog> implements Unbinder {
  protected T target;

  private View viewTvStop;

  @UiThread
  public RingingPhoneDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.ivObjectImage = Utils.findRequiredViewAsType(source, R.id.iv_object_image, "field 'ivObjectImage'", CircleImageView.class);
    target.tvObjectName = Utils.findRequiredViewAsType(source, R.id.tv_object_name, "field 'tvObjectName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_stop, "field 'tvStop' and method 'onStopClick'");
    target.tvStop = Utils.castView(view, R.id.tv_stop, "field 'tvStop'", TextView.class);
    viewTvStop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStopClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivObjectImage = null;
    target.tvObjectName = null;
    target.tvStop = null;

    viewTvStop.setOnClickListener(null);
    viewTvStop = null;
  }
}
