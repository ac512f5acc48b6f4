/*
 * Assigns NcovDetailView's web view and progress bar fields from the inflated layout, and unbind
 * clears them again. ButterKnife.bind in NcovDetailView.initView drives this class.
 */
package com.zenmebex.swiftfinder.component.ncov;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

public class NcovDetailView_ViewBinding<T extends NcovDetailView> implements Unbinder {
  protected T target;

  @UiThread
  public NcovDetailView_ViewBinding(T target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", NcovWebview.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mWebView = null;
    target.mProgressBar = null;

    this.target = null;
  }
}
