package com.zenmebex.swiftfinder.component.helpcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.zenmebex.swiftfinder.util.ProgressWebView;

import com.zenmebex.swiftfinder.R;

/**
 * Binds GeneralWebViewActivity's views; unbind() clears them and can run only once.
 */
public class GeneralWebViewActivity_ViewBinding<T extends GeneralWebViewActivity> implements Unbinder {
  protected T target;

  @UiThread
  public GeneralWebViewActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.progress_web_view, "field 'webView'", ProgressWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
