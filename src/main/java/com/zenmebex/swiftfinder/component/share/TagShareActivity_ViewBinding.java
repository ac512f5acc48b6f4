/*
 * Connects TagShareActivity's nine view fields to views found in a source view and attaches click
 * handlers to the four tappable ones: getting the code, email share, message share and copying the
 * code. Each tappable view is also kept in a private field so unbind can take its listener off.
 * unbind clears the activity's fields, then the listeners and finally target, and throws if it is
 * called a second time.
 */
package com.zenmebex.swiftfinder.component.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.view.ShareItemView;

public class TagShareActivity_ViewBinding<T extends com.zenmebex.swiftfinder.component.share.TagShareActivity> implements Unbinder {
  protected T target;

  /**
   * The four views below are kept only so unbind can remove their click listeners.
   */
  private View getVCodeView;

  private View emailShareView;

  private View contactShareView;

  private View copyCodeView;

  @UiThread
  public TagShareActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description if the id is absent, and castView fails if the
    // view is not the named type. A layout change therefore shows up at binding time rather than
    // later as a null field.
    view = Utils.findRequiredView(source, R.id.tv_get_v_code, "field 'tvGetVCode' and method 'onGetVCodeClick'");
    target.tvGetVCode = Utils.castView(view, R.id.tv_get_v_code, "field 'tvGetVCode'", TextView.class);
    getVCodeView = view;
    // Each click listener is debounced, so rapid repeat taps on a view run its handler once. This
    // matters most here, because each call to onGetVCodeClick sends a network request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGetVCodeClick();
      }
    });
    // Views that are only read or changed, not tapped, are found and cast in one step.
    target.pbGetVCode = Utils.findRequiredViewAsType(source, R.id.pb_get_v_code, "field 'pbGetVCode'", ProgressBar.class);
    // The email and message items are ShareItemView instances; the cast fails if the layout uses
    // another view type for these ids.
    view = Utils.findRequiredView(source, R.id.item_share_with_email, "field 'itemShareWithEmail' and method 'onEmailShareItemClick'");
    target.itemShareWithEmail = Utils.castView(view, R.id.item_share_with_email, "field 'itemShareWithEmail'", ShareItemView.class);
    emailShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEmailShareItemClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_share_with_contact, "field 'itemShareWithContact' and method 'onContactShareItemClick'");
    target.itemShareWithContact = Utils.castView(view, R.id.item_share_with_contact, "field 'itemShareWithContact'", ShareItemView.class);
    contactShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onContactShareItemClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_copy_v_code, "field 'tvCopyVCode' and method 'onCopyCodeClick'");
    target.tvCopyVCode = Utils.castView(view, R.id.tv_copy_v_code, "field 'tvCopyVCode'", TextView.class);
    copyCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCopyCodeClick();
      }
    });
    // The copy row, the code text, the share container and the description need no listener.
    target.llCopyVCode = Utils.findRequiredViewAsType(source, R.id.ll_copy_v_code, "field 'llCopyVCode'", LinearLayout.class);
    target.tvVCode = Utils.findRequiredViewAsType(source, R.id.tv_v_code, "field 'tvVCode'", TextView.class);
    target.llShare = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'llShare'", LinearLayout.class);
    target.tvShareDesc = Utils.findRequiredViewAsType(source, R.id.tv_share_desc, "field 'tvShareDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The null check makes a second unbind throw instead of calling methods on views that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the activity's fields releases its references to the views, so any use of them
    // after unbind fails with a null reference.
    target.tvGetVCode = null;
    target.pbGetVCode = null;
    target.itemShareWithEmail = null;
    target.itemShareWithContact = null;
    target.tvCopyVCode = null;
    target.llCopyVCode = null;
    target.tvVCode = null;
    target.llShare = null;
    target.tvShareDesc = null;

    // Listeners are removed before the saved views are dropped, so a click arriving after unbind
    // cannot reach the activity.
    getVCodeView.setOnClickListener(null);
    getVCodeView = null;
    emailShareView.setOnClickListener(null);
    emailShareView = null;
    contactShareView.setOnClickListener(null);
    contactShareView = null;
    copyCodeView.setOnClickListener(null);
    copyCodeView = null;

    // Clearing target last marks this binding as used up for the check above.
    this.target = null;
  }
}
