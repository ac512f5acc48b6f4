/*
 * Binds the activity's view fields from the inflated layout and wires the avatar row and the add
 * row to onAvatarClick and onAddClick, then clears all of it in unbind. The required lookups fail
 * with the quoted field description when an id is missing or has the wrong type.
 */
package com.zenmebex.swiftfinder.component;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class EditProfileActivity_ViewBinding<T extends EditProfileActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the rl_avatar view and, below, the ll_add view, so that unbind can detach their click
   * listeners.
   */
  private View view2131296921;

  private View view2131296728;

  @UiThread
  public EditProfileActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_avatar, "field 'rlAvatar' and method 'onAvatarClick'");
    target.rlAvatar = Utils.castView(view, R.id.rl_avatar, "field 'rlAvatar'", RelativeLayout.class);
    view2131296921 = view;
    // DebouncingOnClickListener suppresses a repeat click delivered right after the first, so a
    // quick double tap opens a single dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAvatarClick();
      }
    });
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.rvPeople = Utils.findRequiredViewAsType(source, R.id.rv_people, "field 'rvPeople'", RecyclerView.class);
    target.tvVipDeadline = Utils.findRequiredViewAsType(source, R.id.tv_vip_deadline, "field 'tvVipDeadline'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.rlFirstName = Utils.findRequiredViewAsType(source, R.id.rl_first_name, "field 'rlFirstName'", RelativeLayout.class);
    target.view1 = Utils.findRequiredView(source, R.id.view_1, "field 'view1'");
    target.tvEmergencyContactTitle = Utils.findRequiredViewAsType(source, R.id.tv_emergency_contact_title, "field 'tvEmergencyContactTitle'", TextView.class);
    target.view2 = Utils.findRequiredView(source, R.id.view_2, "field 'view2'");
    target.view3 = Utils.findRequiredView(source, R.id.view_3, "field 'view3'");
    view = Utils.findRequiredView(source, R.id.ll_add, "field 'llAdd' and method 'onAddClick'");
    target.llAdd = Utils.castView(view, R.id.ll_add, "field 'llAdd'", LinearLayout.class);
    view2131296728 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddClick();
      }
    });
    target.view4 = Utils.findRequiredView(source, R.id.view_4, "field 'view4'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivAvatar = null;
    target.rlAvatar = null;
    target.etName = null;
    target.rvPeople = null;
    target.tvVipDeadline = null;
    target.tvName = null;
    target.rlFirstName = null;
    target.view1 = null;
    target.tvEmergencyContactTitle = null;
    target.view2 = null;
    target.view3 = null;
    target.llAdd = null;
    target.view4 = null;

    // The listeners are removed so the views no longer reference the activity through target.
    view2131296921.setOnClickListener(null);
    view2131296921 = null;
    view2131296728.setOnClickListener(null);
    view2131296728 = null;

    this.target = null;
  }
}
