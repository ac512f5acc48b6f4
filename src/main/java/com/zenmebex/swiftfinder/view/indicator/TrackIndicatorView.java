package com.zenmebex.swiftfinder.view.indicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Tabs for a ViewPager: a row of equal-width tab views and, below them, a line that follows the
 * pager as it scrolls. Tapping a tab shows its page; the selected tab is highlighted.
 */
public class TrackIndicatorView extends LinearLayout {
    private final LinearLayout tabs;
    private final FrameLayout lineContainer;
    private IndicatorAdapter adapter;
    private View bottomLine;
    private int selected = -1;

    public TrackIndicatorView(Context context) {
        this(context, null);
    }

    public TrackIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabs = new LinearLayout(context);
        tabs.setOrientation(HORIZONTAL);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        lineContainer = new FrameLayout(context);
        addView(lineContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setAdapter(IndicatorAdapter adapter, ViewPager viewPager) {
        this.adapter = adapter;
        tabs.removeAllViews();
        lineContainer.removeAllViews();
        selected = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View tab = adapter.getView(i, tabs);
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            params.gravity = Gravity.CENTER;
            tab.setOnClickListener(v -> viewPager.setCurrentItem(position));
            tabs.addView(tab, params);
        }
        bottomLine = adapter.getBottomLine();
        FrameLayout.LayoutParams lineParams = bottomLine.getLayoutParams() == null
                ? new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
                : new FrameLayout.LayoutParams(bottomLine.getLayoutParams());
        lineContainer.addView(bottomLine, lineParams);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                moveLine(position + positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                select(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        select(viewPager.getCurrentItem());
        post(() -> moveLine(viewPager.getCurrentItem()));
    }

    private void select(int position) {
        if (position < 0 || position >= tabs.getChildCount()) {
            return;
        }
        if (selected >= 0 && selected < tabs.getChildCount()) {
            adapter.restoreLineIndicator(tabs.getChildAt(selected), selected);
        }
        selected = position;
        adapter.highLineIndicator(tabs.getChildAt(position), position);
    }

    /**
     * Centres the line under the (possibly fractional) tab position.
     */
    private void moveLine(float position) {
        if (bottomLine == null || tabs.getChildCount() == 0) {
            return;
        }
        float tabWidth = (float) tabs.getWidth() / tabs.getChildCount();
        bottomLine.setTranslationX(position * tabWidth + (tabWidth - bottomLine.getWidth()) / 2);
    }
}
