/*
 * Stand-in for MaterialShowcaseView (uk.co.deanwild.materialshowcaseview), which is not served from
 * Maven Central. Its R (layout showcase_content and its ids) is already in the tree. Written for
 * this project from its call sites.
 */
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A dark overlay over the whole activity with a clear circle around the target view, and the
 * showcase_content box (content text and a dismiss button) above or below the circle, whichever
 * side has more room. The overlay takes all touches; the dismiss button closes it.
 */
public class MaterialShowcaseView extends FrameLayout {

    private static final int MASK_COLOR = 0xDD000000;
    private static final int DEFAULT_SHAPE_PADDING = 10;

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path maskPath = new Path();
    private final View contentBox;
    private final TextView contentView;
    private final TextView dismissView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private View target;
    private int shapePadding = DEFAULT_SHAPE_PADDING;
    private long delay = -1;
    private Runnable onDismissListener;

    public MaterialShowcaseView(Context context) {
        super(context);
        setWillNotDraw(false);
        setClickable(true);
        maskPaint.setColor(MASK_COLOR);
        maskPath.setFillType(Path.FillType.INVERSE_WINDING);
        contentBox = LayoutInflater.from(context).inflate(R.layout.showcase_content, this, false);
        addView(contentBox);
        contentView = contentBox.findViewById(R.id.tv_content);
        dismissView = contentBox.findViewById(R.id.tv_dismiss);
        contentBox.findViewById(R.id.tv_title).setVisibility(GONE);
        contentBox.findViewById(R.id.tv_skip).setVisibility(GONE);
        dismissView.setVisibility(GONE);
        dismissView.setOnClickListener(v -> hide());
    }

    void applyConfig(ShowcaseConfig config) {
        if (delay < 0) {
            delay = config.getDelay();
        }
    }

    void setOnDismissListener(Runnable listener) {
        onDismissListener = listener;
    }

    /**
     * Adds the overlay to the activity after the delay.
     */
    void show(final Activity activity) {
        handler.postDelayed(() -> {
            if (activity.isFinishing()) {
                return;
            }
            ((ViewGroup) activity.getWindow().getDecorView()).addView(this, new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }, Math.max(delay, 0));
    }

    private void hide() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (onDismissListener != null) {
            onDismissListener.run();
        }
    }

    private int[] targetCircle() {
        int[] targetLocation = new int[2];
        int[] ownLocation = new int[2];
        target.getLocationInWindow(targetLocation);
        getLocationInWindow(ownLocation);
        int centerX = targetLocation[0] - ownLocation[0] + target.getWidth() / 2;
        int centerY = targetLocation[1] - ownLocation[1] + target.getHeight() / 2;
        int radius = Math.max(target.getWidth(), target.getHeight()) / 2 + shapePadding;
        return new int[]{centerX, centerY, radius};
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (target == null) {
            return;
        }
        int[] circle = targetCircle();
        int height = bottom - top;
        int boxHeight = contentBox.getMeasuredHeight();
        // the box goes on the side of the circle with more room
        int boxTop = circle[1] > height / 2 ? circle[1] - circle[2] - boxHeight : circle[1] + circle[2];
        contentBox.layout(contentBox.getLeft(), boxTop, contentBox.getRight(), boxTop + boxHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        maskPath.rewind();
        if (target != null) {
            int[] circle = targetCircle();
            maskPath.addCircle(circle[0], circle[1], circle[2], Path.Direction.CW);
        }
        canvas.drawPath(maskPath, maskPaint);
    }

    public static class Builder {

        private final Activity activity;
        private final MaterialShowcaseView showcaseView;

        public Builder(Activity activity) {
            this.activity = activity;
            this.showcaseView = new MaterialShowcaseView(activity);
        }

        public Builder setTarget(View target) {
            showcaseView.target = target;
            return this;
        }

        /**
         * Space in pixels between the target and the edge of the clear circle.
         */
        public Builder setShapePadding(int padding) {
            showcaseView.shapePadding = padding;
            return this;
        }

        public Builder setDismissText(int resId) {
            showcaseView.dismissView.setText(resId);
            showcaseView.dismissView.setVisibility(VISIBLE);
            return this;
        }

        public Builder setDismissTextColor(int textColour) {
            showcaseView.dismissView.setTextColor(textColour);
            return this;
        }

        public Builder setContentText(int resId) {
            return setContentText(activity.getString(resId));
        }

        public Builder setContentText(CharSequence text) {
            showcaseView.contentView.setText(text);
            return this;
        }

        /**
         * Milliseconds to wait before showing.
         */
        public Builder setDelay(int delayInMillis) {
            showcaseView.delay = delayInMillis;
            return this;
        }

        public MaterialShowcaseView build() {
            return showcaseView;
        }
    }
}
