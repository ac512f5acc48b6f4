package com.zenmebex.swiftfinder.log;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

/**
 * Binds SendLogActivity's views; unbind() clears them and can run only once.
 */
public class SendLogActivity_ViewBinding<T extends SendLogActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SendLogActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.lvFileName = Utils.findRequiredViewAsType(source, R.id.lv_file_name, "field 'lvFileName'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvFileName = null;
  }
}
