package com.zenmebex.swiftfinder.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zenmebex.swiftfinder.util.DimensionUtil;

import java.util.Locale;

/**
 * The voltage history: a horizontal list of bars (drawn by the adapter, newest at the end) behind
 * four labelled guide lines. The highest line is at the top, the lowest at the bottom and the two
 * inner ones at a quarter from each end, each with its voltage and colour.
 */
public class VoltageBarChartView extends FrameLayout {
    private final RecyclerView recyclerView;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // highest, higher, lower, lowest
    private final float[] lineValues = new float[4];
    private final int[] lineColors = new int[4];
    private final boolean[] lineSet = new boolean[4];

    public VoltageBarChartView(Context context) {
        this(context, null);
    }

    public VoltageBarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        linePaint.setStrokeWidth(DimensionUtil.dpToPx(context, 1));
        textPaint.setTextSize(DimensionUtil.dpToPx(context, 10));
    }

    /**
     * The bars; the list follows the newest one.
     */
    public void setRecyclerView(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                recyclerView.scrollToPosition(adapter.getItemCount() - 1);
            }
        });
    }

    public void setHighestLine(float value, int color) {
        setLine(0, value, color);
    }

    public void setHigherLine(float value, int color) {
        setLine(1, value, color);
    }

    public void setLowerLine(float value, int color) {
        setLine(2, value, color);
    }

    public void setLowestLine(float value, int color) {
        setLine(3, value, color);
    }

    private void setLine(int index, float value, int color) {
        lineValues[index] = value;
        lineColors[index] = color;
        lineSet[index] = true;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        float[] fractions = {0f, 0.25f, 0.75f, 1f};
        float textHeight = textPaint.getTextSize();
        float top = textHeight;
        float usable = getHeight() - textHeight - linePaint.getStrokeWidth();
        for (int i = 0; i < 4; i++) {
            if (!lineSet[i]) {
                continue;
            }
            float y = top + usable * fractions[i];
            linePaint.setColor(lineColors[i]);
            textPaint.setColor(lineColors[i]);
            canvas.drawLine(0, y, getWidth(), y, linePaint);
            canvas.drawText(String.format(Locale.US, "%.1fV", lineValues[i]), 0, y - 2, textPaint);
        }
    }
}
