/*
 * Stand-in for MPAndroidChart 3.1.0 (com.github.mikephil.charting), which is not served from Maven
 * Central. Written for this project from its call sites.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/**
 * A bar chart with horizontal bars, drawn with plain rectangles, lines and text. The x axis runs
 * up the side (x grows upwards), the values run from left to right. The chart is static: it has
 * no touch gestures, so the zoom, drag and scale switches are only kept.
 */
public class HorizontalBarChart extends View {

    /** Axis labels are placed at most this many to an axis. */
    private static final int LABEL_COUNT = 6;

    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private BarData mData;
    private boolean mDrawValueAboveBar = true;
    private int mMaxVisibleCount = 100;
    private boolean mPinchZoomEnabled;
    private boolean mDragEnabled = true;
    private boolean mScaleEnabled = true;
    private boolean mDrawGridBackground;
    private boolean mFitBars;
    /** Share of each bar's length drawn, 0 to 1; animateY runs it up. */
    private float mPhaseY = 1f;

    public HorizontalBarChart(Context context) {
        super(context);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setData(BarData data) {
        mData = data;
        invalidate();
    }

    public BarData getData() {
        return mData;
    }

    /**
     * Value labels sit just past the end of each bar, or inside its end when false.
     */
    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    /**
     * Value labels are drawn only while a set has fewer bars than this.
     */
    public void setMaxVisibleValueCount(int count) {
        mMaxVisibleCount = count;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoomEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    /**
     * Widens the x range by half a bar at both ends so the outer bars are drawn whole.
     */
    public void setFitBars(boolean enabled) {
        mFitBars = enabled;
    }

    /**
     * Grows the bars from the value axis to full length over the given time.
     */
    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(animation -> {
            mPhaseY = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float gap = 4 * density;

        // ranges of the data
        float xMin = Float.MAX_VALUE;
        float xMax = -Float.MAX_VALUE;
        float yMin = Float.MAX_VALUE;
        float yMax = -Float.MAX_VALUE;
        float valueLabelWidth = 0;
        mPaint.setTextSize(mData.getValueTextSize() * density);
        for (IBarDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
                if (drawsValues(set)) {
                    valueLabelWidth = Math.max(valueLabelWidth,
                            mPaint.measureText(set.getValueFormatter().getFormattedValue(e.getY())));
                }
            }
        }
        if (xMin > xMax) {
            return;
        }
        float halfBar = mData.getBarWidth() / 2f;
        if (mFitBars) {
            xMin -= halfBar;
            xMax += halfBar;
        }
        if (xMax == xMin) {
            xMax = xMin + 1;
        }
        if (mAxisLeft.isAxisMinCustom()) {
            yMin = mAxisLeft.getAxisMinimum();
        }
        if (yMax <= yMin) {
            yMax = yMin + 1;
        }

        // the content area, leaving room for the labels around it
        float xLabelWidth = 0;
        if (shows(mXAxis)) {
            mPaint.setTextSize(mXAxis.getTextSize() * density);
            float step = labelStep(xMin, xMax, mXAxis.getGranularity());
            for (float v : labelValues(xMin, xMax, step)) {
                xLabelWidth = Math.max(xLabelWidth, mPaint.measureText(mXAxis.getValueFormatter().getAxisLabel(v, mXAxis)));
            }
            xLabelWidth += gap;
        }
        boolean xLabelsLeft = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float left = getPaddingLeft() + (xLabelsLeft ? xLabelWidth : 0);
        float right = getWidth() - getPaddingRight() - (xLabelsLeft ? 0 : xLabelWidth)
                - (mDrawValueAboveBar ? valueLabelWidth + gap : 0);
        float top = getPaddingTop() + (shows(mAxisLeft) ? textHeight(mAxisLeft, density) + gap : 0);
        float bottom = getHeight() - getPaddingBottom() - (shows(mAxisRight) ? textHeight(mAxisRight, density) + gap : 0);
        if (right <= left || bottom <= top) {
            return;
        }

        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(left, top, right, bottom, mPaint);
        }

        // value axes: the left one along the top, the right one along the bottom
        drawValueAxis(canvas, mAxisLeft, yMin, yMax, left, right, top, true, density, gap);
        drawValueAxis(canvas, mAxisRight, yMin, yMax, left, right, bottom, false, density, gap);

        // x axis up the side
        float axisX = xLabelsLeft ? left : right;
        if (mXAxis.isEnabled()) {
            float step = labelStep(xMin, xMax, mXAxis.getGranularity());
            mPaint.setTextSize(mXAxis.getTextSize() * density);
            for (float v : labelValues(xMin, xMax, step)) {
                float y = mapX(v, xMin, xMax, top, bottom);
                if (mXAxis.isDrawGridLinesEnabled()) {
                    mPaint.setColor(Color.LTGRAY);
                    canvas.drawLine(left, y, right, y, mPaint);
                }
                if (mXAxis.isDrawLabelsEnabled()) {
                    String label = mXAxis.getValueFormatter().getAxisLabel(v, mXAxis);
                    mPaint.setColor(mXAxis.getTextColor());
                    float textX = xLabelsLeft ? left - gap - mPaint.measureText(label) : right + gap;
                    canvas.drawText(label, textX, y + mPaint.getTextSize() / 3, mPaint);
                }
            }
            if (mXAxis.isDrawAxisLineEnabled()) {
                mPaint.setColor(mXAxis.getAxisLineColor());
                canvas.drawLine(axisX, top, axisX, bottom, mPaint);
            }
        }

        // bars and their values
        for (IBarDataSet set : mData.getDataSets()) {
            boolean values = drawsValues(set);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float barTop = mapX(e.getX() + halfBar, xMin, xMax, top, bottom);
                float barBottom = mapX(e.getX() - halfBar, xMin, xMax, top, bottom);
                float start = mapY(yMin, yMin, yMax, left, right);
                float end = mapY(yMin + (e.getY() - yMin) * mPhaseY, yMin, yMax, left, right);
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getColor(i));
                canvas.drawRect(Math.min(start, end), barTop, Math.max(start, end), barBottom, mPaint);
                if (values) {
                    String label = set.getValueFormatter().getFormattedValue(e.getY());
                    mPaint.setTextSize(mData.getValueTextSize() * density);
                    mPaint.setColor(mData.getValueTextColor());
                    float textX = mDrawValueAboveBar ? end + gap : end - gap - mPaint.measureText(label);
                    canvas.drawText(label, textX, (barTop + barBottom) / 2 + mPaint.getTextSize() / 3, mPaint);
                }
            }
        }
    }

    private boolean drawsValues(IBarDataSet set) {
        return set.getEntryCount() < mMaxVisibleCount;
    }

    private static boolean shows(AxisBase axis) {
        return axis.isEnabled() && axis.isDrawLabelsEnabled();
    }

    private static float textHeight(AxisBase axis, float density) {
        return axis.getTextSize() * density;
    }

    private void drawValueAxis(Canvas canvas, YAxis axis, float yMin, float yMax, float left, float right,
                               float edge, boolean atTop, float density, float gap) {
        if (!axis.isEnabled()) {
            return;
        }
        float step = labelStep(yMin, yMax, axis.getGranularity());
        mPaint.setTextSize(axis.getTextSize() * density);
        for (float v : labelValues(yMin, yMax, step)) {
            float x = mapY(v, yMin, yMax, left, right);
            if (axis.isDrawGridLinesEnabled()) {
                mPaint.setColor(Color.LTGRAY);
                canvas.drawLine(x, getPaddingTop(), x, getHeight() - getPaddingBottom(), mPaint);
            }
            if (axis.isDrawLabelsEnabled()) {
                String label = axis.getValueFormatter().getAxisLabel(v, axis);
                mPaint.setColor(axis.getTextColor());
                float textY = atTop ? edge - gap : edge + gap + mPaint.getTextSize();
                canvas.drawText(label, x - mPaint.measureText(label) / 2, textY, mPaint);
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            mPaint.setColor(axis.getAxisLineColor());
            canvas.drawLine(left, edge, right, edge, mPaint);
        }
    }

    /** Pixel row of an x value; x grows upwards. */
    private static float mapX(float x, float xMin, float xMax, float top, float bottom) {
        return bottom - (x - xMin) / (xMax - xMin) * (bottom - top);
    }

    /** Pixel column of a value. */
    private static float mapY(float y, float yMin, float yMax, float left, float right) {
        return left + (y - yMin) / (yMax - yMin) * (right - left);
    }

    /**
     * A round step (1, 2 or 5 times a power of ten, and at least the granularity) that puts at
     * most LABEL_COUNT labels on the range.
     */
    private static float labelStep(float min, float max, float granularity) {
        double raw = (max - min) / (LABEL_COUNT - 1);
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double step = magnitude * 10;
        for (double m : new double[]{1, 2, 5}) {
            if (magnitude * m >= raw) {
                step = magnitude * m;
                break;
            }
        }
        return (float) Math.max(step, granularity);
    }

    /** The multiples of step that lie within [min, max]. */
    private static float[] labelValues(float min, float max, float step) {
        long first = (long) Math.ceil(min / step);
        long last = (long) Math.floor(max / step);
        if (last < first) {
            return new float[0];
        }
        float[] values = new float[(int) (last - first + 1)];
        for (int i = 0; i < values.length; i++) {
            values[i] = (first + i) * step;
        }
        return values;
    }
}
