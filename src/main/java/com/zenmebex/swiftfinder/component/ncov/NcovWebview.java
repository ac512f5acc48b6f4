/*
 * A WebView that reports each scroll-position change to one registered listener. The listener gets
 * the new and previous horizontal and vertical offsets after the base class has handled the
 * change.
 */
package com.zenmebex.swiftfinder.component.ncov;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class NcovWebview extends WebView {

    public interface OnScrollChangeListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);

    }
    private OnScrollChangeListener mListener;

    public NcovWebview(Context context) {
        this(context, null);
    }

    public NcovWebview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NcovWebview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The listener is called without a null check, so setOnScrollChangedCallback must run
        // before the view can scroll.
        mListener.onScrollChanged(l, t, oldl, oldt);
    }

    public void setOnScrollChangedCallback(OnScrollChangeListener mListener) {
        this.mListener = mListener;
    }
}
