/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.9.x (com.chad.library), which is not served from
 * Maven Central. Written for this project from its call sites.
 */
package com.chad.library.adapter.base.listener;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Added with RecyclerView.addOnItemTouchListener, it watches the list's touches: a tap on an item
 * row reports the row, or, when the tap falls on one of the row's views registered with
 * BaseViewHolder.addOnClickListener, that view. It sees touches only, so View.performClick on a
 * row does not reach it. The touches still go on to the rows.
 */
public abstract class SimpleClickListener implements RecyclerView.OnItemTouchListener {

    private float downX;
    private float downY;
    private boolean tapping;

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        int touchSlop = ViewConfiguration.get(rv.getContext()).getScaledTouchSlop();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = e.getX();
                downY = e.getY();
                tapping = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(e.getX() - downX) > touchSlop || Math.abs(e.getY() - downY) > touchSlop) {
                    tapping = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (tapping) {
                    onTap(rv, e.getX(), e.getY());
                }
                tapping = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                tapping = false;
                break;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private void onTap(RecyclerView rv, float x, float y) {
        View row = rv.findChildViewUnder(x, y);
        if (row == null || !(rv.getAdapter() instanceof BaseQuickAdapter)) {
            return;
        }
        BaseQuickAdapter adapter = (BaseQuickAdapter) rv.getAdapter();
        RecyclerView.ViewHolder holder = rv.getChildViewHolder(row);
        int position = holder.getLayoutPosition();
        if (position < 0 || position >= adapter.getData().size()
                || adapter.getItemViewType(position) == BaseQuickAdapter.EMPTY_VIEW) {
            return;
        }
        Rect bounds = new Rect();
        for (int id : ((BaseViewHolder) holder).getChildClickViewIds()) {
            View child = row.findViewById(id);
            if (child == null || !child.isShown() || !child.isEnabled()) {
                continue;
            }
            bounds.set(0, 0, child.getWidth(), child.getHeight());
            rv.offsetDescendantRectToMyCoords(child, bounds);
            if (bounds.contains((int) x, (int) y)) {
                onItemChildClick(adapter, child, position);
                return;
            }
        }
        onItemClick(adapter, row, position);
    }

    public abstract void onItemClick(BaseQuickAdapter adapter, View view, int position);

    public abstract void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
}
