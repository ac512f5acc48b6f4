/*
 * Connects PeopleFragment to its inflated layout: the constructor looks up four views by id,
 * stores them in the fragment's fields and attaches click listeners that call onCloseClick and
 * acceptInvite. It keeps the clicked views so unbind can detach their listeners, clear the
 * fragment's fields and drop the fragment reference.
 */
package com.zenmebex.swiftfinder.component.family.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

public class PeopleFragment_ViewBinding<T extends PeopleFragment> implements Unbinder {
  protected T target;

  private View view2131296598;

  private View view2131297195;

  @UiThread
  public PeopleFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the layout or the view has a
    // different type; the text names the field for that message.
    target.tvAddPeoplePlaceholder = Utils.findRequiredViewAsType(source, R.id.tv_add_people_placeholder, "field 'tvAddPeoplePlaceholder'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.rlBgPeople = Utils.findRequiredViewAsType(source, R.id.rl_bg_people, "field 'rlBgPeople'", RelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onCloseClick'");
    view2131296598 = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a double tap calls the fragment once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_accept_invite, "method 'acceptInvite'");
    view2131297195 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.acceptInvite();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end, so a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvAddPeoplePlaceholder = null;
    target.recyclerview = null;
    target.swipeRefreshLayout = null;
    target.rlBgPeople = null;

    // Removing the listeners stops the views from keeping a reference to the fragment after the
    // view is destroyed.
    view2131296598.setOnClickListener(null);
    view2131296598 = null;
    view2131297195.setOnClickListener(null);
    view2131297195 = null;

    this.target = null;
  }
}
