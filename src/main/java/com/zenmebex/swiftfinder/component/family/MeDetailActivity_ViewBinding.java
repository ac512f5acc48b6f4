/*
 * Connects MeDetailActivity's annotated fields and click handlers to the views of its layout. The
 * constructor finds each view by id, casts it to the field's type and assigns it on the target.
 * The map and the SOS button also get debouncing listeners that call onMapClick() and onSosSend().
 * Those two views are kept in fields so that unbind() can remove their listeners; unbind() then
 * nulls every field it set and refuses a second call.
 */
package com.zenmebex.swiftfinder.component.family;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zenmebex.swiftfinder.R;

public class MeDetailActivity_ViewBinding<T extends MeDetailActivity> implements Unbinder {
    protected T target;

    private View view2131296633;
    private View view2131297467;

    @UiThread
    public MeDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The map view is looked up once and used both for the ivMap field and for the click
        // handler, so the field and the listener always refer to the same view.
        view = Utils.findRequiredView(source, R.id.iv_map, "field 'ivMap' and method 'onMapClick'");
        target.ivMap = Utils.castView(view, R.id.iv_map, "field 'ivMap'", RoundedImageView.class);
        view2131296633 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMapClick();
            }
        });
        target.llNeighborhood = Utils.findRequiredViewAsType(source, R.id.ll_neighborhood, "field 'llNeighborhood'", LinearLayout.class);
        // NhView is cast here, so the layout must hold that custom type at nh_view or binding
        // fails with the quoted field description.
        target.nhView = Utils.findRequiredViewAsType(source, R.id.nh_view, "field 'nhView'", NhView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_visible, "field 'recyclerView'", RecyclerView.class);
        target.tvNobody = Utils.findRequiredViewAsType(source, R.id.tv_nobody, "field 'tvNobody'", TextView.class);
        target.tv_sos_title = Utils.findRequiredViewAsType(source, R.id.tv_sos_title, "field 'tv_sos_title'", TextView.class);
        target.tv_sos_time = Utils.findRequiredViewAsType(source, R.id.tv_sos_time, "field 'tv_sos_time'", TextView.class);
        // The SOS button is bound like the map: one lookup serves both the field and the onSosSend
        // listener.
        view = Utils.findRequiredView(source, R.id.tv_sos_send, "field 'tv_sos_send' and method 'onSosSend'");
        target.tv_sos_send = Utils.castView(view, R.id.tv_sos_send, "field 'tv_sos_send'", TextView.class);
        view2131297467 = view;
        // Debouncing keeps a fast double tap from opening two dialogs or two send screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSosSend();
            }
        });
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.ll_hazardous_events = Utils.findRequiredViewAsType(source, R.id.ll_hazardous_events, "field 'll_hazardous_events'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is cleared at the end of unbind(), so a second call throws here instead of
        // touching views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivMap = null;
        target.llNeighborhood = null;
        target.nhView = null;
        target.recyclerView = null;
        target.tvNobody = null;
        target.tv_sos_title = null;
        target.tv_sos_time = null;
        target.tv_sos_send = null;
        target.swipeRefreshLayout = null;
        target.ll_hazardous_events = null;

        // Only the two views with listeners are kept; the other views need no cleanup beyond
        // nulling the activity's fields.
        view2131296633.setOnClickListener(null);
        view2131296633 = null;
        view2131297467.setOnClickListener(null);
        view2131297467 = null;

        this.target = null;
    }
}
