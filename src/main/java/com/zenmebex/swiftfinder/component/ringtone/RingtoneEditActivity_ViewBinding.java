/*
 * Binds RingtoneEditActivity's annotated view fields and click handlers to a view tree and later
 * releases them. The constructor looks up each required view in source, stores it in the target's
 * field, and wraps clicks on the play and stop views in debouncing listeners that call onPlayClick
 * and onStopClick. Those two views are kept so unbind can detach their listeners. unbind then
 * nulls the target's fields and the target itself, so a second call throws.
 */
package com.zenmebex.swiftfinder.component.ringtone;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.view.RingtoneEditKeyboard;
import com.zenmebex.swiftfinder.view.RingtoneProgressBar;
import com.zenmebex.swiftfinder.view.SeletionChangedEditText;

public class RingtoneEditActivity_ViewBinding<T extends RingtoneEditActivity> implements Unbinder {
    protected T target;

    /**
     * Play view, kept only so unbind can remove its click listener.
     */
    private View view2131297406;

    /**
     * Stop view, kept for the same reason.
     */
    private View view2131297475;

    @UiThread
    public RingtoneEditActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing; the description string names the field and
        // method in that error.
        view = Utils.findRequiredView(source, R.id.tv_play, "field 'tvPlay' and method 'onPlayClick'");
        target.tvPlay = Utils.castView(view, R.id.tv_play, "field 'tvPlay'", TextView.class);
        view2131297406 = view;
        // Debouncing drops a click that arrives right after another, so fast taps do not call
        // onPlayClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPlayClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_stop, "field 'tvStop' and method 'onStopClick'");
        target.tvStop = Utils.castView(view, R.id.tv_stop, "field 'tvStop'", TextView.class);
        view2131297475 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onStopClick();
            }
        });
        target.tvRingtone = Utils.findRequiredViewAsType(source, R.id.tv_ringtone, "field 'tvRingtone'", SeletionChangedEditText.class);
        target.ringtoneKeyboard = Utils.findRequiredViewAsType(source, R.id
                .ringtone_keyboard, "field 'ringtoneKeyboard'", RingtoneEditKeyboard.class);
        target.rtProgressBar = Utils.findRequiredViewAsType(source, R.id
                .rt_progress_bar, "field 'rtProgressBar'", RingtoneProgressBar.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Stops a second unbind, since the fields and saved views are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvPlay = null;
        target.tvStop = null;
        target.tvRingtone = null;
        target.ringtoneKeyboard = null;
        target.rtProgressBar = null;

        view2131297406.setOnClickListener(null);
        view2131297406 = null;
        view2131297475.setOnClickListener(null);
        view2131297475 = null;

        this.target = null;
    }
}
