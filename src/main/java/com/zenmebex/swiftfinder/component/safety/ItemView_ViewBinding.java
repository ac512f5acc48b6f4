/*
 * Wires an ItemView to its inflated layout: the constructor looks up the avatar, name and
 * description views under the source view and stores them in the target's fields, and unbind
 * clears them again.
 */
package com.zenmebex.swiftfinder.component.safety;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ItemView_ViewBinding<T extends ItemView> implements Unbinder {
  protected T target;

  @UiThread
  public ItemView_ViewBinding(T target, View source) {
    this.target = target;

    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.ivAvatar = null;
    target.tvName = null;
    target.tvDesc = null;

    this.target = null;
  }
}
