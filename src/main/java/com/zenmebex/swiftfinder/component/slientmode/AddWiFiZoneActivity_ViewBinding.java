/*
 * Connects AddWiFiZoneActivity's annotated fields to views in the given layout and routes clicks
 * on the three preset labels to the activity's onClick. The constructor looks up every view and
 * attaches the listeners. unbind reverses this by clearing the fields and listeners and dropping
 * the target. It must be called at most once, because a second call finds the target null and
 * throws.
 */
package com.zenmebex.swiftfinder.component.slientmode;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

public class AddWiFiZoneActivity_ViewBinding<T extends AddWiFiZoneActivity> implements Unbinder {
    /**
     * The bound activity; unbind sets it to null, and a later call uses that to detect double
     * unbinding.
     */
    protected T target;
    /**
     * Label views kept here so unbind can detach their click listeners after the activity's fields
     * are cleared.
     */
    private View viewTvHome;
    private View viewTvCompany;
    private View viewTvSchool;

    @UiThread
    public AddWiFiZoneActivity_ViewBinding(T target, View source) {
        this.target = target;

        // A required lookup fails with an exception naming the field if the id is absent or the
        // view has the wrong type.
        target.tvZoneName = Utils.findRequiredViewAsType(source, R.id.tv_zone_name, "field 'tvZoneName'", TextView.class);
        target.etZoneName = Utils.findRequiredViewAsType(source, R.id.et_zone_name, "field 'etZoneName'", EditText.class);
        target.tvWifiName = Utils.findRequiredViewAsType(source, R.id.tv_wifi_name, "field 'tvWifiName'", TextView.class);
        target.etSsid = Utils.findRequiredViewAsType(source, R.id.et_ssid, "field 'etSsid'", EditText.class);
        View view;
        // A view found once serves both the field cast and the click listener, so tvHome and its
        // onClick handler share one lookup.
        view = Utils.findRequiredView(source, R.id.tv_home, "field 'tvHome' and method 'onClick'");
        target.tvHome = Utils.castView(view, R.id.tv_home, "field 'tvHome'", TextView.class);
        viewTvHome = view;
        // DebouncingOnClickListener drops rapid repeat clicks before forwarding to the activity's
        // onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_company, "field 'tvCompany' and method 'onClick'");
        target.tvCompany = Utils.castView(view, R.id.tv_company, "field 'tvCompany'", TextView.class);
        viewTvCompany = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_school, "field 'tvSchool' and method 'onClick'");
        target.tvSchool = Utils.castView(view, R.id.tv_school, "field 'tvSchool'", TextView.class);
        viewTvSchool = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind reaches this check with the target already null, so repeated unbinding
        // is reported rather than ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvZoneName = null;
        target.etZoneName = null;
        target.tvWifiName = null;
        target.etSsid = null;
        target.tvHome = null;
        target.tvCompany = null;
        target.tvSchool = null;

        // Removing the listener releases the anonymous class that holds the activity, so the view
        // no longer keeps it reachable.
        viewTvHome.setOnClickListener(null);
        viewTvHome = null;
        viewTvCompany.setOnClickListener(null);
        viewTvCompany = null;
        viewTvSchool.setOnClickListener(null);
        viewTvSchool = null;

        this.target = null;
    }
}
