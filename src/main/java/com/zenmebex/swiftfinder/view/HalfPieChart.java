package com.zenmebex.swiftfinder.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.util.DimensionUtil;

/**
 * A half-circle gauge of the car's voltage from 0 (left) to the maximum (right): the part below
 * the low limit is red, the healthy part between the limits green, the part above the high limit
 * orange, and a needle shows the current value.
 */
public class HalfPieChart extends View {
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint needlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float value;
    private float low;
    private float high;
    private float max = 1f;

    public HalfPieChart(Context context) {
        this(context, null);
    }

    public HalfPieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(DimensionUtil.dpToPx(context, 16));
        needlePaint.setStrokeWidth(DimensionUtil.dpToPx(context, 3));
        needlePaint.setColor(ContextCompat.getColor(context, R.color.text_color1));
    }

    /**
     * All values in volts; a value beyond the maximum pins the needle at the right end.
     */
    public void setVoltageRange(float value, float low, float high, float max) {
        this.value = value;
        this.low = low;
        this.high = high;
        this.max = max;
        invalidate();
    }

    private float toAngle(float volts) {
        return 180f * Math.max(0f, Math.min(volts, max)) / max;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = arcPaint.getStrokeWidth();
        float radius = Math.min(getWidth() / 2f, getHeight()) - stroke;
        float cx = getWidth() / 2f;
        float cy = getHeight() - stroke / 2;
        bounds.set(cx - radius, cy - radius, cx + radius, cy + radius);

        arcPaint.setColor(ContextCompat.getColor(getContext(), R.color.voltage_low));
        canvas.drawArc(bounds, 180f, toAngle(low), false, arcPaint);
        arcPaint.setColor(ContextCompat.getColor(getContext(), R.color.mapbox_plugins_green));
        canvas.drawArc(bounds, 180f + toAngle(low), toAngle(high) - toAngle(low), false, arcPaint);
        arcPaint.setColor(ContextCompat.getColor(getContext(), R.color.voltage_high));
        canvas.drawArc(bounds, 180f + toAngle(high), 180f - toAngle(high), false, arcPaint);

        double angle = Math.toRadians(180f + toAngle(value));
        float length = radius - stroke;
        canvas.drawLine(cx, cy, cx + (float) (length * Math.cos(angle)), cy + (float) (length * Math.sin(angle)), needlePaint);
    }
}
