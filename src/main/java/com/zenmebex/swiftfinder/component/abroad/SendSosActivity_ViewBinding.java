/*
 * Wires the SOS screen's views to its activity. The constructor looks up three required views into
 * the activity's fields and attaches click listeners that forward the cancel and send taps to the
 * activity's handlers. The two clickable views are kept in private fields only so that unbind can
 * detach their listeners; unbind then clears everything and may be called once.
 */
package com.zenmebex.swiftfinder.component.abroad;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.view.SpreadView;

public class SendSosActivity_ViewBinding<T extends SendSosActivity> implements Unbinder {
    /**
     * Activity being bound; unbind sets it to null, which is how a second unbind call is detected.
     */
    protected T target;

    private View tvSosCancelView;
    private View tvSosSendView;

    @UiThread
    public SendSosActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mWaveView = Utils.findRequiredViewAsType(source, R.id.wrv_water, "field 'mWaveView'", SpreadView.class);
        target.rvPeople = Utils.findRequiredViewAsType(source, R.id.rv_people, "field 'rvPeople'", RecyclerView.class);
        target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
        // findRequiredView throws if the id is absent from the layout, using the quoted text to
        // name what needed it.
        View viewSource = Utils.findRequiredView(source, R.id.tv_sos_cancel, "method 'onTvSosCancelClicked'");
        tvSosCancelView = viewSource;
        viewSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTvSosCancelClicked();
            }
        });
        viewSource = Utils.findRequiredView(source, R.id.tv_sos_send, "method 'onTvSosSendClicked'");
        tvSosSendView = viewSource;
        viewSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTvSosSendClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mWaveView = null;
        target.rvPeople = null;
        target.tvCount = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // into an unbound activity.
        tvSosCancelView.setOnClickListener(null);
        tvSosCancelView = null;
        tvSosSendView.setOnClickListener(null);
        tvSosSendView = null;

        this.target = null;
    }
}
