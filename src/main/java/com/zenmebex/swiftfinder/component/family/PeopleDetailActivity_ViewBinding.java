/*
 * Wires PeopleDetailActivity's layout to the activity. The constructor looks up each required view
 * in the source view, stores it in the target's fields, and attaches debounced click listeners
 * that call onMapClick and onEditClick on the target. The two clicked views are also kept in this
 * object's own fields so that unbind can later detach their listeners. unbind is meant to run once
 * after construction: it nulls every target field, removes both listeners and drops the target,
 * and a second call throws.
 */
package com.zenmebex.swiftfinder.component.family;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.component.drive.view.StrokeTextView;

public class PeopleDetailActivity_ViewBinding<T extends PeopleDetailActivity> implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; a null value here is how unbind detects that
     * the bindings were already cleared.
     */
    protected T target;

    /**
     * Holds the map image so unbind can remove the listener set on it; the activity's own ivMap
     * field is nulled separately.
     */
    private View view2131296633;

    /**
     * Holds the edit view, which has a click listener but no matching field on the activity, so
     * this is the only reference unbind can use to detach it.
     */
    private View view2131297278;

    @UiThread
    public PeopleDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException, quoting this description, when the id is
        // absent from the layout; the single lookup is then cast, so one view serves both the
        // ivMap field and the click handler.
        view = Utils.findRequiredView(source, R.id.iv_map, "field 'ivMap' and method 'onMapClick'");
        target.ivMap = Utils.castView(view, R.id.iv_map, "field 'ivMap'", RoundedImageView.class);
        view2131296633 = view;
        // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession, so a
        // double tap runs onMapClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMapClick();
            }
        });
        // Each of these lookups both finds and type-checks the view, so a missing id or a view of
        // another class fails during construction rather than later, when the activity uses the
        // field.
        target.llNeighborhood = Utils.findRequiredViewAsType(source, R.id.ll_neighborhood, "field 'llNeighborhood'", LinearLayout.class);
        target.llTime = Utils.findRequiredViewAsType(source, R.id.ll_time, "field 'llTime'", LinearLayout.class);
        target.llLocation = Utils.findRequiredViewAsType(source, R.id.ll_location, "field 'llLocation'", LinearLayout.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
        target.ivBattery = Utils.findRequiredViewAsType(source, R.id.iv_battery, "field 'ivBattery'", ImageView.class);
        target.tvBattery = Utils.findRequiredViewAsType(source, R.id.tv_battery, "field 'tvBattery'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.nhView = Utils.findRequiredViewAsType(source, R.id.nh_view, "field 'nhView'", NhView.class);
        target.tvLocationTime = Utils.findRequiredViewAsType(source, R.id.tv_location_time, "field 'tvLocationTime'", StrokeTextView.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", StrokeTextView.class);
        target.tvSend = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'tvSend'", TextView.class);
        target.ivReplyStatus = Utils.findRequiredViewAsType(source, R.id.iv_reply_status, "field 'ivReplyStatus'", ImageView.class);
        target.tvLastReplyTime = Utils.findRequiredViewAsType(source, R.id.tv_last_reply_time, "field 'tvLastReplyTime'", TextView.class);
        target.tvSaftyStatus = Utils.findRequiredViewAsType(source, R.id.tv_safety_status, "field 'tvSaftyStatus'", TextView.class);
        target.tvPeopleNoPermission = Utils.findRequiredViewAsType(source, R.id.tv_people_no_permission, "field 'tvPeopleNoPermission'",
                TextView.class);
        target.rl_say_hi = Utils.findRequiredViewAsType(source, R.id.rl_say_hi, "field 'rl_say_hi'",
                RelativeLayout.class);
        target.rl_sos = Utils.findRequiredViewAsType(source, R.id.rl_sos, "field 'rl_sos'",
                RelativeLayout.class);
        target.tv_last_sos_time = Utils.findRequiredViewAsType(source, R.id.tv_last_sos_time, "field 'tv_last_sos_time'",
                TextView.class);

        target.ll_hazardous_events = Utils.findRequiredViewAsType(source, R.id.ll_hazardous_events, "field 'll_hazardous_events'", LinearLayout.class);

        target.ivGreenZone = Utils.findRequiredViewAsType(source, R.id.iv_green_zone_status, "field 'ivGreenZone'", ImageView.class);
        target.tvGreenZoneStatus = Utils.findRequiredViewAsType(source, R.id.tv_green_zone_status, "field 'tvGreenZoneStatus'", TextView.class);
        target.tvLastUpdateTime = Utils.findRequiredViewAsType(source, R.id.tv_last_update_time, "field 'tvLastUpdateTime'", TextView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        // Only a method appears in the description because tv_edit has no field on the activity;
        // the view lives solely in view2131297278.
        view = Utils.findRequiredView(source, R.id.tv_edit, "method 'onEditClick'");
        view2131297278 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEditClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind, since the view fields below would already be null and
        // their setOnClickListener calls would fail.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Every field the constructor assigned is cleared, so the activity stops referencing its
        // views once unbound.
        target.ivMap = null;
        target.llNeighborhood = null;
        target.llTime = null;
        target.llLocation = null;
        target.tvPhone = null;
        target.ivBattery = null;
        target.tvBattery = null;
        target.tvTime = null;
        target.nhView = null;
        target.tvLocationTime = null;
        target.tvAddress = null;
        target.tvSend = null;
        target.ivReplyStatus = null;
        target.tvLastReplyTime = null;
        target.tvSaftyStatus = null;
        target.tvPeopleNoPermission = null;
        target.rl_say_hi = null;
        target.rl_sos = null;
        target.tv_last_sos_time = null;
        target.ll_hazardous_events = null;
        target.ivGreenZone = null;
        target.tvGreenZoneStatus = null;
        target.tvLastUpdateTime = null;
        target.swipeRefreshLayout=null;


        // Each anonymous listener captures target, so detaching them stops a view that outlives
        // the binding from keeping the activity reachable.
        view2131296633.setOnClickListener(null);
        view2131296633 = null;
        view2131297278.setOnClickListener(null);
        view2131297278 = null;

        // Clearing target last marks this binding as spent for the guard above.
        this.target = null;
    }
}
