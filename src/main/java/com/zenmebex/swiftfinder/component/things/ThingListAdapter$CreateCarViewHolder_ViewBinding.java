package com.zenmebex.swiftfinder.component.things;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

/**
 * Binds ThingListAdapter.CreateCarViewHolder's views; unbind() clears them and can run only once.
 */
public class ThingListAdapter$CreateCarViewHolder_ViewBinding<T extends ThingListAdapter.CreateCarViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ThingListAdapter$CreateCarViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    target.bgPicture = Utils.findRequiredViewAsType(source, R.id.bg_picture, "field 'bgPicture'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bgPicture = null;
  }
}
