/*
 * Stand-in for AnimatedPieView 1.2.x (com.razerdp.widget.animatedpieview), which is not served from
 * Maven Central. Written for this project from its call sites.
 */
package com.razerdp.widget.animatedpieview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.razerdp.widget.animatedpieview.data.IPieInfo;

/**
 * A ring chart: each slice takes its value's share of the circle. start() sweeps the ring in
 * clockwise from the start angle.
 */
public class AnimatedPieView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private AnimatedPieViewConfig config = new AnimatedPieViewConfig();
    /** Degrees of the ring drawn so far, 0 to 360. */
    private float sweptAngle;
    private ValueAnimator animator;

    public AnimatedPieView(Context context) {
        super(context);
    }

    public AnimatedPieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedPieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AnimatedPieView applyConfig(AnimatedPieViewConfig config) {
        this.config = config;
        return this;
    }

    public void start() {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 360f);
        animator.setDuration(config.duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            sweptAngle = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        double total = 0;
        for (IPieInfo info : config.data) {
            total += info.getValue();
        }
        if (total <= 0) {
            return;
        }
        float stroke = config.strokeWidth;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) - stroke;
        if (size <= 0) {
            return;
        }
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        oval.set(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        float angle = config.startAngle;
        float drawn = 0;
        for (IPieInfo info : config.data) {
            float sweep = (float) (info.getValue() / total * 360);
            float visible = Math.min(sweep, sweptAngle - drawn);
            if (visible <= 0) {
                break;
            }
            paint.setColor(info.getColor());
            canvas.drawArc(oval, angle, visible, false, paint);
            angle += sweep;
            drawn += sweep;
        }
    }
}
