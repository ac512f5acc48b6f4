/*
 * Connects SepAlertSettingActivity to its layout. The constructor finds each view the activity
 * marks with BindView and writes it into the activity's fields. It then attaches click listeners
 * that forward to the activity's OnClick methods. The seven clickable views are also kept here
 * because unbind needs them to detach their listeners. unbind clears everything and succeeds only
 * once per binding.
 */
package com.zenmebex.swiftfinder.component.slientmode;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class SepAlertSettingActivity_ViewBinding<T extends SepAlertSettingActivity> implements Unbinder {
    /**
     * The activity whose fields are filled. unbind sets it to null, and that is how a second
     * unbind call is detected.
     */
    protected T target;

    private View viewExit;

    private View viewMuteFor;

    private View viewFaq1;

    private View viewFaq2;

    private View viewFaq3;

    private View viewFaq4;

    private View viewFaq5;

    @UiThread
    public SepAlertSettingActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Reused holder for each clickable view until it is stored in its own field.
        View view;
        // findRequiredViewAsType throws an exception naming the quoted field description if the id
        // is missing from source or the view has another type.
        target.tvObjectName = Utils.findRequiredViewAsType(source, R.id.tv_object_name, "field 'tvObjectName'", TextView
                .class);
        target.switchSepAlert = Utils.findRequiredViewAsType(source, R.id.switch_sep_alert,
                "field 'switchSepAlert'", SwitchCompat.class);
        target.rlSepAlert = Utils.findRequiredViewAsType(source, R.id.rl_sep_alert, "field 'rlSepAlert'", RelativeLayout.class);
        target.ivObjectImage = Utils.findRequiredViewAsType(source, R.id.iv_object_image, "field 'ivObjectImage'", CircleImageView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView
                .class);
        target.rvMuteTime = Utils.findRequiredViewAsType(source, R.id.rv_silent_time_period, "field " +
                "'rvMuteTime'", RecyclerView.class);
        target.rbAnyWifi = Utils.findRequiredViewAsType(source, R.id.rb_any_wifi, "field 'rbAnyWifi'", RadioButton
                .class);
        target.rbSpecifiedWifi = Utils.findRequiredViewAsType(source, R.id.rb_specified_wifi, "field" +
                " 'rbSpecifiedWifi'", RadioButton.class);
        target.rgWifi = Utils.findRequiredViewAsType(source, R.id.rg_wifi, "field 'rgWifi'", RadioGroup.class);
        target.tvMuteForDuration = Utils.findRequiredViewAsType(source, R.id.tv_mute_for_time, "field " +
                "'tvMuteForDuration'", TextView.class);
        target.rlSmartMute = Utils.findRequiredViewAsType(source, R.id.rl_smart_mute, "field 'rlSmartMute'", RelativeLayout.class);
        target.tvSmartMuteUnit = Utils.findRequiredViewAsType(source, R.id.tv_smart_mute_unit, "field " +
                "'tvSmartMuteUnit'", TextView.class);
        // Clicks go through DebouncingOnClickListener, which drops rapid repeat clicks, so a
        // double tap does not open the exit dialog twice.
        view = Utils.findRequiredView(source, R.id.tv_exit, "method 'onExitSmartMuteClick'");
        viewExit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onExitSmartMuteClick();
            }
        });
        // The whole mute-for row, not only its text, opens the duration dialog.
        view = Utils.findRequiredView(source, R.id.rl_mute_for, "method 'onMuteForClick'");
        viewMuteFor = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMuteForClick();
            }
        });
        // The five help icons map one-to-one to faq1Click through faq5Click.
        view = Utils.findRequiredView(source, R.id.iv_faq1, "method 'faq1Click'");
        viewFaq1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.faq1Click();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_faq2, "method 'faq2Click'");
        viewFaq2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.faq2Click();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_faq3, "method 'faq3Click'");
        viewFaq3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.faq3Click();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_faq4, "method 'faq4Click'");
        viewFaq4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.faq4Click();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_faq5, "method 'faq5Click'");
        viewFaq5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.faq5Click();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Throws when target is already null, so a second unbind fails loudly instead of touching
        // cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already " +
                "cleared.");

        // After this, the activity no longer holds its views, and any activity code that touches
        // them will hit a NullPointerException.
        target.tvObjectName = null;
        target.switchSepAlert = null;
        target.rlSepAlert = null;
        target.ivObjectImage = null;
        target.recyclerView = null;
        target.rvMuteTime = null;
        target.rbAnyWifi = null;
        target.rbSpecifiedWifi = null;
        target.rgWifi = null;
        target.tvMuteForDuration = null;
        target.rlSmartMute = null;
        target.tvSmartMuteUnit = null;

        // Each listener is removed before its reference is dropped, so a late click cannot reach
        // the activity through these views.
        viewExit.setOnClickListener(null);
        viewExit = null;

        viewMuteFor.setOnClickListener(null);
        viewMuteFor = null;

        viewFaq1.setOnClickListener(null);
        viewFaq1 = null;

        viewFaq2.setOnClickListener(null);
        viewFaq2 = null;

        viewFaq3.setOnClickListener(null);
        viewFaq3 = null;

        viewFaq4.setOnClickListener(null);
        viewFaq4 = null;

        viewFaq5.setOnClickListener(null);
        viewFaq5 = null;
        // Clearing target last marks this binding as used for the check at the top of unbind.
        this.target = null;
    }
}
