/*
 * Butter Knife binding that finds the required iv_loading view in the given root and assigns it to
 * the activity's ivLoading field. unbind clears that field and the target, and throws
 * IllegalStateException on a second call.
 */
package com.zenmebex.swiftfinder.component.vip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

public class LoadingImportantDataActivity_ViewBinding<T extends LoadingImportantDataActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LoadingImportantDataActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Fails if the id is missing or the view is not an ImageView, naming the field in the message.
    target.ivLoading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'ivLoading'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivLoading = null;

    this.target = null;
  }
}
