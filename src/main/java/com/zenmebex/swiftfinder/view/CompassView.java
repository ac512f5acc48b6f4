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
 * Points towards the parked car: a ring with a highlighted sector that starts at the start angle
 * (degrees clockwise from the right, as Canvas.drawArc counts) and spans the sweep angle. Close
 * to the car the sector turns green.
 */
public class CompassView extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint sectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float startAngle;
    private float sweepAngle;
    private boolean nearby;

    public CompassView(Context context) {
        this(context, null);
    }

    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(DimensionUtil.dpToPx(context, 2));
        ringPaint.setColor(ContextCompat.getColor(context, R.color.colorLightGray));
        sectorPaint.setStyle(Paint.Style.FILL);
        updateSectorColor();
    }

    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
        invalidate();
    }

    public void setSweepAngle(float sweepAngle) {
        this.sweepAngle = sweepAngle;
        invalidate();
    }

    public void setNearby(boolean nearby) {
        this.nearby = nearby;
        updateSectorColor();
        invalidate();
    }

    private void updateSectorColor() {
        sectorPaint.setColor(ContextCompat.getColor(getContext(), nearby ? R.color.mapbox_plugins_green : R.color.colorPrimary));
        sectorPaint.setAlpha(160);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = ringPaint.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, startAngle, sweepAngle, true, sectorPaint);
        canvas.drawOval(bounds, ringPaint);
    }
}
