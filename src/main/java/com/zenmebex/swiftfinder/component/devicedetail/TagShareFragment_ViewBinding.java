/*
 * Looks up the six views that TagShareFragment uses, casts them and stores them in its fields, and
 * sends clicks on both the add-share icon and the share-object text to the one onShareClick
 * handler. The two clickable views are kept here too, so unbind can detach their listeners after
 * it clears the fragment's fields; unbind may run only once.
 */
package com.zenmebex.swiftfinder.component.devicedetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

public class TagShareFragment_ViewBinding<T extends TagShareFragment> implements Unbinder {
  protected T target;

  private View viewIvAddShare;

  private View viewTvShareObject;

  /**
   * Every lookup is required, so a missing id or a wrong view type fails with the quoted field
   * description.
   */
  @UiThread
  public TagShareFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_add_share, "field 'ivAddShare' and method 'onShareClick'");
    target.ivAddShare = Utils.castView(view, R.id.iv_add_share, "field 'ivAddShare'", ImageView.class);
    viewIvAddShare = view;
    // Debouncing ignores a repeat tap made before the previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
          target.onShareClick();
      }
    });
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_share_object, "field 'tvShareObject' and method 'onShareClick'");
    target.tvShareObject = Utils.castView(view, R.id.tv_share_object, "field 'tvShareObject'", TextView.class);
    viewTvShareObject = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
          target.onShareClick();
      }
    });
    target.rvSharedName = Utils.findRequiredViewAsType(source, R.id.rv_shared_name, "field 'rvSharedName'", RecyclerView.class);
    target.llRecyclerviewHolder = Utils.findRequiredViewAsType(source, R.id.ll_recyclerview_holder, "field 'llRecyclerviewHolder'", RelativeLayout.class);
    target.tvShareTitle = Utils.findRequiredViewAsType(source, R.id.tv_share_title, "field 'tvShareTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Nulling target first makes a second call throw rather than clear the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAddShare = null;
    target.tv = null;
    target.tvShareObject = null;
    target.rvSharedName = null;
    target.llRecyclerviewHolder = null;
    target.tvShareTitle = null;

    // Detaching the listeners drops their references to the fragment, which these views would
    // otherwise keep holding.
    viewIvAddShare.setOnClickListener(null);
    viewIvAddShare = null;
    viewTvShareObject.setOnClickListener(null);
    viewTvShareObject = null;
  }
}
