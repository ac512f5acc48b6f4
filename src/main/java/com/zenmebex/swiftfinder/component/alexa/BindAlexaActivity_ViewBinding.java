/*
 * Connects BindAlexaActivity's annotated fields and click handlers to real views. The constructor
 * looks up each view in source, assigns it to the target's field and gives four of them debouncing
 * click listeners that call the activity's handler methods. unbind reverses all of this and can
 * run only once.
 */
package com.zenmebex.swiftfinder.component.alexa;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.view.verification.VerificationCodeEditText;

public class BindAlexaActivity_ViewBinding<T extends BindAlexaActivity> implements Unbinder {
    /**
     * Activity whose fields are filled. It is set to null at the end of unbind, which marks the
     * bindings as cleared.
     */
    protected T target;

    /**
     * The four clickable views, kept so unbind can detach their listeners. In order they hold
     * tv_done, tv_bind_alexa, tv_find_things and tv_rebind.
     */
    private View view2131297267;
    private View view2131297218;
    private View view2131297293;
    private View view2131297413;

    @UiThread
    public BindAlexaActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the view is missing or of the wrong type; the quoted
        // description goes into that error message.
        target.verificationCode = Utils.findRequiredViewAsType(source, R.id.verification_code, "field 'verificationCode'", VerificationCodeEditText.class);
        // A view that needs both a field and a click handler is looked up once and then cast, so
        // the same instance is stored, kept for unbind and given the listener.
        view = Utils.findRequiredView(source, R.id.tv_done, "field 'tvDone' and method 'onClick'");
        target.tvDone = Utils.castView(view, R.id.tv_done, "field 'tvDone'", TextView.class);
        view2131297267 = view;
        // ButterKnife's debouncing listener suppresses rapid repeated clicks, so one tap on Done
        // starts one registerAlexa request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_bind_alexa, "field 'tvBindAlexa' and method 'bindAlexaClick'");
        target.tvBindAlexa = Utils.castView(view, R.id.tv_bind_alexa, "field 'tvBindAlexa'", TextView.class);
        view2131297218 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.bindAlexaClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_find_things, "field 'tvFindThings' and method 'findThingsClick'");
        target.tvFindThings = Utils.castView(view, R.id.tv_find_things, "field 'tvFindThings'", TextView.class);
        view2131297293 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.findThingsClick();
            }
        });
        // These three views have no click handlers, so they are only assigned.
        target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_alexa_tips, "field 'tvTips'", TextView.class);
        target.llInputPinCode = Utils.findRequiredViewAsType(source, R.id.ll_input_pin_code, "field 'llInputPinCode'", LinearLayout.class);
        target.rlRebindAlexa = Utils.findRequiredViewAsType(source, R.id.rl_rebind_alexa, "field 'rlRebindAlexa'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_rebind, "field 'tvRebind' and method 'rebindClick'");
        target.tvRebind = Utils.castView(view, R.id.tv_rebind, "field 'tvRebind'", TextView.class);
        view2131297413 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.rebindClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because this.target is nulled at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clears the activity's view fields so it no longer holds references to the views after
        // unbinding.
        target.verificationCode = null;
        target.tvDone = null;
        target.tvBindAlexa = null;
        target.tvFindThings = null;
        target.tvTips = null;
        target.llInputPinCode = null;
        target.rlRebindAlexa = null;
        target.tvRebind = null;

        // Listeners are detached before the references are dropped; each listener holds the
        // target, so leaving it attached would keep the activity reachable from its view.
        view2131297267.setOnClickListener(null);
        view2131297267 = null;
        view2131297218.setOnClickListener(null);
        view2131297218 = null;
        view2131297293.setOnClickListener(null);
        view2131297293 = null;
        view2131297413.setOnClickListener(null);
        view2131297413 = null;

        this.target = null;
    }
}
