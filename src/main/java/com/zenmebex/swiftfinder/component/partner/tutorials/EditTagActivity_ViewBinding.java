/*
 * Fills EditTagActivity's four @BindView fields from the layout, attaches click handlers to the
 * photo link and the two title-bar texts, and reverses both on unbind. The constructor assigns the
 * fields before installing the debouncing listeners, and each listener forwards to the target
 * method. unbind nulls the target's fields, removes the listeners and clears target, and throws if
 * called again.
 */
package com.zenmebex.swiftfinder.component.partner.tutorials;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.view.ClearEditText;

public class EditTagActivity_ViewBinding<T extends EditTagActivity> implements Unbinder {
  /**
   * Non-null until unbind. unbind treats null as the cleared state.
   */
  protected T target;

  /**
   * These views are kept only so that unbind can remove their listeners.
   */
  private View tvClickPhotoView;

  private View barLeftTextView;

  private View barRightTextView;

  @UiThread
  public EditTagActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not of the given class,
    // naming the field in the message.
    target.ivTagImage = Utils.findRequiredViewAsType(source, R.id.iv_tag_image, "field 'ivTagImage'", ImageView.class);
    target.rvTagName = Utils.findRequiredViewAsType(source, R.id.rv_tag_name, "field 'rvTagName'", RecyclerView.class);
    target.cetObjectName = Utils.findRequiredViewAsType(source, R.id.cet_object_name, "field 'cetObjectName'", ClearEditText.class);
    // One view acts as both a field and a click source, so it is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.tv_click_photo, "field 'tvClickPhoto' and method 'onImageClick'");
    target.tvClickPhoto = Utils.castView(view, R.id.tv_click_photo, "field 'tvClickPhoto'", TextView.class);
    tvClickPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageClick();
      }
    });
    // The two title-bar texts must be present in source, otherwise the lookup throws.
    view = Utils.findRequiredView(source, R.id.bar_left_text, "method 'barLeftTextClick'");
    barLeftTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.barLeftTextClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.bar_right_text, "method 'barRightTextClick'");
    barRightTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.barRightTextClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of calling methods on nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the target's fields stops the activity from holding views after unbind.
    target.ivTagImage = null;
    target.rvTagName = null;
    target.cetObjectName = null;
    target.tvClickPhoto = null;

    tvClickPhotoView.setOnClickListener(null);
    tvClickPhotoView = null;
    barLeftTextView.setOnClickListener(null);
    barLeftTextView = null;
    barRightTextView.setOnClickListener(null);
    barRightTextView = null;

    this.target = null;
  }
}
