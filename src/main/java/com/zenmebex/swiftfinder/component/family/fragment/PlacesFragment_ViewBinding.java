/*
 * Connects PlacesFragment to its inflated layout. The constructor looks up the three views the
 * fragment uses and routes clicks on the close icon to onCloseClick through a debouncing listener.
 * unbind undoes each step and clears the fragment's fields.
 */
package com.zenmebex.swiftfinder.component.family.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

public class PlacesFragment_ViewBinding<T extends PlacesFragment> implements Unbinder {
  protected T target;

  private View ivCloseView;

  @UiThread
  public PlacesFragment_ViewBinding(T target, View view) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field name if the id is missing or the view has
    // another type.
    target.rlBgPlaces = Utils.findRequiredViewAsType(view, R.id.rl_bg_places, "field 'rlBgPlaces'", RelativeLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(view, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.swipeLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // The close icon is kept in a field so that unbind can detach its listener.
    ivCloseView = Utils.findRequiredView(view, R.id.iv_close, "method 'onCloseClick'");
    ivCloseView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clickedView) {
        target.onCloseClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlBgPlaces = null;
    target.recyclerview = null;
    target.swipeRefreshLayout = null;

    ivCloseView.setOnClickListener(null);
    ivCloseView = null;

    this.target = null;
  }
}
