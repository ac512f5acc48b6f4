/*
 * Connects AcceptInviteFragment's annotated view fields and its accept click to views in the
 * inflated layout, and disconnects them again. The constructor looks up each required view by id,
 * checks it against the field's type and wires the accept view to target.accpet. unbind nulls
 * every field, detaches the click listener and drops the target. It can run once only; a second
 * call throws IllegalStateException.
 */
package com.zenmebex.swiftfinder.component.family.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class AcceptInviteFragment_ViewBinding<T extends AcceptInviteFragment>
        implements Unbinder {
    /**
     * The fragment being bound. It is null after unbind, and that is how a repeated unbind is
     * detected.
     */
    protected T target;

    /**
     * The accept view is kept only so that unbind can remove its click listener.
     */
    private View view2131297194;

    @UiThread
    public AcceptInviteFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the layout or the view has the wrong type.
        // The quoted field name is used only in that error message.
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar,
                "field 'ivAvatar'", CircleImageView.class);
        target.tvCareYou = Utils.findRequiredViewAsType(source,
                R.id.tv_who_want_care_you, "field 'tvCareYou'", TextView.class);
        target.switchSos = Utils.findRequiredViewAsType(source, R.id.switch_sos,
                "field 'switchSos'", SwitchCompat.class);
        target.switchSendWhenLost = Utils.findRequiredViewAsType(source,
                R.id.switch_send_when_lost, "field 'switchSendWhenLost'",
                SwitchCompat.class);
        target.switchSendWhenShoot = Utils.findRequiredViewAsType(source,
                R.id.switch_send_when_shoot, "field 'switchSendWhenShoot'",
                SwitchCompat.class);
        target.switchNotification = Utils.findRequiredViewAsType(source,
                R.id.switch_notification, "field 'switchNotification'", SwitchCompat.class);
        target.switchCurrentLocation = Utils.findRequiredViewAsType(source,
                R.id.switch_current_location, "field 'switchCurrentLocation'", SwitchCompat.class);
        target.switchSafetyZoneOutsideCurrentLocation = Utils.findRequiredViewAsType(source,
                R.id.switch_safety_zone_outside_current_location, "field 'switchSafetyZoneOutsideCurrentLocation'", SwitchCompat.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_accept,
                "method 'accpet'");
        view2131297194 = view;
        // The debouncing listener drops repeated rapid taps, so a double tap does not start accpet
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.accpet();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind, which would otherwise fail on the already-cleared
        // fields.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        target.ivAvatar = null;
        target.tvCareYou = null;
        target.switchSos = null;
        target.switchSendWhenLost = null;
        target.switchSendWhenShoot = null;
        target.switchNotification = null;
        target.switchCurrentLocation = null;
        target.switchSafetyZoneOutsideCurrentLocation = null;

        // Removing the listener stops a later tap from calling into a fragment whose views are
        // gone.
        view2131297194.setOnClickListener(null);
        view2131297194 = null;

        this.target = null;
    }
}
