/*
 * A half-disc menu that places three icons on an arc and forwards taps on them to a MenuListener.
 * Its size comes from the screen rather than the parent: the width is three fifths of the screen
 * width and the height is half that, so the circle's centre lies on the bottom edge. onLayout sets
 * the icon bounds directly, and dispatchDraw paints the disc before the icons are drawn.
 */
package com.zenmebex.swiftfinder.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.util.DimensionUtil;

public class MenuView extends android.widget.RelativeLayout {
    private ImageView recorderView;
    private ImageView sosView;
    private ImageView fakeCallView;
    private ImageView badgeView;
    private MenuListener listener;
    private int radius;
    private int diameter;
    private int margin = DimensionUtil.dpToPx(getContext(), 6.0F);
    private int iconSize = DimensionUtil.dpToPx(getContext(), 44.0F);
    private int badgeSize = DimensionUtil.dpToPx(getContext(), 9.0F);
    /**
     * The distance from the circle centre to each icon's centre: the radius minus the margin and
     * half an icon.
     */
    private int offset;

    public MenuView(Context context) {
        this(context, null);
    }

    public MenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        diameter = dm.widthPixels * 3 / 5;
        radius = diameter / 2;
        offset = radius - margin - iconSize / 2;
        recorderView = new ImageView(getContext());
        recorderView.setImageResource(R.drawable.ic_harassment_recorder);
        addView(recorderView);
        sosView = new ImageView(getContext());
        sosView.setImageResource(R.drawable.ic_sos);
        addView(sosView);
        fakeCallView = new ImageView(getContext());
        fakeCallView.setImageResource(R.drawable.ic_fake_call);
        addView(fakeCallView);
        badgeView = new ImageView(getContext());
        badgeView.setImageResource(R.drawable.ic_red_point);
        addView(badgeView);
        recorderView.setOnClickListener(this::onRecorderClick);
        sosView.setOnClickListener(this::onSosClick);
        fakeCallView.setOnClickListener(this::onFakeCallClick);
    }

    private void onRecorderClick(View v) {
        if (listener != null)
            listener.onMenuRecorder();
    }

    private void onSosClick(View v) {
        if (listener != null)
            listener.onMenuSos();
    }

    private void onFakeCallClick(View v) {
        if (listener != null)
            listener.onMenuFakeCall();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's specs are ignored and the children are not measured, because onLayout gives
        // them fixed bounds.
        setMeasuredDimension(diameter, radius);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Icons sit on the half circle: left and right at 45 degrees, sos at the top
        int otherOffset = (int) Math.sqrt((offset * offset) / 2);

        int centerX = radius - otherOffset;
        int centerY = radius - otherOffset;
        recorderView.layout(centerX - iconSize / 2, centerY - iconSize / 2, centerX + iconSize / 2, centerY + iconSize / 2);

        centerX = radius;
        centerY = iconSize / 2 + margin;
        sosView.layout(centerX - iconSize / 2, centerY - iconSize / 2, centerX + iconSize / 2, centerY + iconSize / 2);

        centerX = radius + otherOffset;
        centerY = radius - otherOffset;
        fakeCallView.layout(centerX - iconSize / 2, centerY - iconSize / 2, centerX + iconSize / 2, centerY + iconSize / 2);

        // The badge reuses the right icon's centre, so it sits in that icon's top-right corner,
        // badgeSize pixels square.
        int badgeL = centerX + iconSize / 2 - badgeSize;
        int badgeT = centerY - iconSize / 2;
        int badgeR = centerX + iconSize / 2;
        int badgeB = centerY - iconSize / 2 + badgeSize;
        badgeView.layout(badgeL, badgeT, badgeR, badgeB);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        Paint rimPaint = new Paint();
        rimPaint.setAntiAlias(true);
        rimPaint.setStyle(Paint.Style.FILL);
        rimPaint.setStrokeWidth(radius);
        rimPaint.setColor(getResources().getColor(R.color.bg_color24));
        RectF oval = new RectF(0, 0, diameter, diameter);
        // A 360-degree sweep fills the whole oval, and the view's height of radius clips it to the
        // top half. The white disc drawn next is inset by 1 pixel, leaving only a 1-pixel rim in
        // bg_color24 visible.
        canvas.drawArc(oval, 180, 360, false, rimPaint);

        rimPaint.setColor(Color.WHITE);
        canvas.drawArc(new RectF(1, 1, diameter - 1, diameter - 1), 180, 360, true, rimPaint);
        super.dispatchDraw(canvas);
    }

    public void setListener(MenuListener listener) {
        this.listener = listener;
    }

    public void setBadgeState(boolean isShowBadge) {
        badgeView.setVisibility(isShowBadge ? VISIBLE : INVISIBLE);
    }

    public interface MenuListener {
        void onMenuRecorder();

        void onMenuSos();

        void onMenuFakeCall();
    }
}
