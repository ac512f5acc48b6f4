/*
 * Connects CareForEditProfileActivity's bound fields to views in the given layout and forwards
 * clicks on the avatar row to onAvatarClick. Lookups go through Utils.findRequired* calls, which
 * throw when an id is absent or the view has the wrong type. The listener is a
 * DebouncingOnClickListener, which ignores rapid repeat taps. unbind clears the fields and the
 * listener; a second call throws.
 */
package com.zenmebex.swiftfinder.component.abroad;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class CareForEditProfileActivity_ViewBinding<T extends CareForEditProfileActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can remove the click listener from that same view.
     */
    private View rlAvatarView;

    @UiThread
    public CareForEditProfileActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.rl_avatar, "field 'rlAvatar' and method 'onAvatarClick'");
        target.rlAvatar = Utils.castView(view, R.id.rl_avatar, "field 'rlAvatar'", RelativeLayout.class);
        rlAvatarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAvatarClick();
            }
        });
        target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.ivAvatar = null;
        target.rlAvatar = null;
        target.etName = null;

        rlAvatarView.setOnClickListener(null);
        rlAvatarView = null;

        this.target = null;
    }
}
