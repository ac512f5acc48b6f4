/*
 * Binds MessageFragment's list and refresh-layout fields to their views by id when constructed,
 * and unbind sets those fields back to null.
 */
package com.zenmebex.swiftfinder.component.family;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

public class MessageFragment_ViewBinding<T extends MessageFragment> implements Unbinder {
    protected T target;

    @UiThread
    public MessageFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.rvMsg = Utils.findRequiredViewAsType(source, R.id.rv_msg, "field 'rvMsg'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Each binding can be undone once; after the first unbind the target is null, so a second
        // call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rvMsg = null;
        target.swipeRefreshLayout = null;

        this.target = null;
    }
}
