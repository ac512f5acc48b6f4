/*
 * Stand-in for EasySwipeMenuLayout (com.guanaj.easyswipemenulibrary), which is not served from
 * Maven Central. Written for this project from its call sites.
 */
package com.guanaj.easyswipemenulibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A row whose first child is the content and whose second child is a menu hidden at its right
 * end. Swiping the row to the left reveals the menu; on release the menu snaps open when more than
 * half of it shows, otherwise it closes. A tap on the content of an open row closes it.
 */
public class EasySwipeMenuLayout extends ViewGroup {

    private final int touchSlop;
    private boolean canLeftSwipe = true;
    /** How far the menu is pulled out, 0 (closed) to the menu's width (open). */
    private int menuOffset;
    private float downX;
    private float downY;
    private int downOffset;
    private boolean dragging;

    public EasySwipeMenuLayout(Context context) {
        this(context, null);
    }

    public EasySwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Allows or stops the swipe; stopping it also closes the menu.
     */
    public void setCanLeftSwipe(boolean canLeftSwipe) {
        this.canLeftSwipe = canLeftSwipe;
        if (!canLeftSwipe && menuOffset != 0) {
            menuOffset = 0;
            requestLayout();
        }
    }

    private View getContentView() {
        return getChildAt(0);
    }

    private int getMenuWidth() {
        return getChildCount() > 1 ? getChildAt(1).getMeasuredWidth() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = getContentView();
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        int width = resolveSize(content.getMeasuredWidth(), widthMeasureSpec);
        int height = resolveSize(content.getMeasuredHeight(), heightMeasureSpec);
        if (getChildCount() > 1) {
            View menu = getChildAt(1);
            measureChild(menu, MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        getContentView().layout(-menuOffset, 0, width - menuOffset, height);
        if (getChildCount() > 1) {
            View menu = getChildAt(1);
            menu.layout(width - menuOffset, 0, width - menuOffset + menu.getMeasuredWidth(), height);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downOffset = menuOffset;
                dragging = false;
                // a touch on the content of an open row is ours: it closes the row
                return menuOffset > 0 && downX < getWidth() - menuOffset;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                if (canLeftSwipe && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && canLeftSwipe && Math.abs(event.getX() - downX) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    setMenuOffset(downOffset + (int) (downX - event.getX()));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    setMenuOffset(menuOffset > getMenuWidth() / 2 ? getMenuWidth() : 0);
                } else {
                    setMenuOffset(0);
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                setMenuOffset(downOffset);
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    private void setMenuOffset(int offset) {
        int clamped = Math.max(0, Math.min(offset, getMenuWidth()));
        if (clamped != menuOffset) {
            menuOffset = clamped;
            requestLayout();
        }
    }
}
