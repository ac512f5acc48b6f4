/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.9.x (com.chad.library), which is not served from
 * Maven Central. Written for this project from its call sites.
 */
package com.chad.library.adapter.base.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Reports taps on the row views registered with BaseViewHolder.addOnClickListener (see
 * {@link SimpleClickListener}).
 */
public abstract class OnItemChildClickListener extends SimpleClickListener {

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        onSimpleItemChildClick(adapter, view, position);
    }

    public abstract void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position);
}
