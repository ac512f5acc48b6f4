package com.zenmebex.swiftfinder.view.indicator;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the tabs of a TrackIndicatorView: one view per page, the line that moves under the
 * selected tab, and how a tab looks when selected and when not.
 */
public abstract class IndicatorAdapter {

    public abstract int getCount();

    public abstract View getView(int position, @Nullable ViewGroup parent);

    public abstract View getBottomLine();

    public abstract void highLineIndicator(View view, int position);

    public abstract void restoreLineIndicator(View view, int position);
}
