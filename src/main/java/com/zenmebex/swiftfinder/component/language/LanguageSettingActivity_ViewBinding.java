package com.zenmebex.swiftfinder.component.language;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

/**
 * Binds LanguageSettingActivity's views; unbind() clears them and can run only once.
 */
public class LanguageSettingActivity_ViewBinding<T extends LanguageSettingActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LanguageSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.rvLanguage = Utils.findRequiredViewAsType(source, R.id.rv_language, "field 'rvLanguage'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvLanguage = null;
  }
}
