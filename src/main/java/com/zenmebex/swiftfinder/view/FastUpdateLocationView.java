/*
 * A status button that moves between a collapsed icon, a widening loading pill with cycling dots,
 * and a spinning running indicator reached after success. setButtonStatus drives it: it stores the
 * status, cancels or restarts the shared Timer, and animates the label's width between its left
 * icon's width and the measured text width. On success it hands over to runningLayout once the
 * shrink ends. Taps on the label go to ConnectListener as connect requests, and taps on the
 * running indicator as disconnect requests.
 */
package com.zenmebex.swiftfinder.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.util.DimensionUtil;
import com.zenmebex.swiftfinder.util.DimensionUtil;

import java.util.Timer;
import java.util.TimerTask;

public class FastUpdateLocationView extends LinearLayout {
    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_ERROR = 2;
    public static final int STATUS_IDLE = 3;
    private TextView statusText;
    private ImageView runningIcon;
    private RelativeLayout runningLayout;
    private Timer timer;
    private Context context;
    /**
     * The dot phase of the loading text cycles 1, 2, 3 and then back to 0. It is not reset when
     * loading starts, so a new run continues from the last phase.
     */
    private int loadingDotCount = 0;
    private ConnectListener connectListener;
    /**
     * The last value passed to setButtonStatus, read again by the success animation's end
     * callback.
     */
    private int status;

    public FastUpdateLocationView(Context context) {
        this(context, null);
    }

    public FastUpdateLocationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FastUpdateLocationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_fast_update_location, this, true);
        statusText = (TextView) view.findViewById(R.id.tv_fast_update_location);
        runningIcon = (ImageView) view.findViewById(R.id.iv_running);
        runningLayout = (RelativeLayout) view.findViewById(R.id.rl_running);
        statusText.setBackground(null);
        statusText.setOnClickListener(this::onStatusTextClick);
        runningLayout.setOnClickListener(this::onRunningLayoutClick);
    }

    private void onStatusTextClick(View view) {
        if (connectListener != null)
            connectListener.onConnectClick();
    }

    public void setOnConnectClick(ConnectListener listener) {
        this.connectListener = listener;
    }

    public interface ConnectListener {
        void onConnectClick();

        void onDisConnectClick();
    }

    private void onRunningLayoutClick(View view) {
        if (connectListener != null)
            connectListener.onDisConnectClick();
    }

    public int getStatus() {
        return status;
    }

    /**
     * Only IDLE, LOADING and SUCCESS change the view. Any other value, STATUS_ERROR included, is
     * only stored.
     */
    public void setButtonStatus(int status) {
        this.status = status;
        if (status == STATUS_IDLE) {
            if (timer != null) {
                timer.cancel();
            }
            runningLayout.setVisibility(GONE);
            statusText.setVisibility(VISIBLE);
            statusText.setBackground(null);
            statusText.setText("");
            // Each branch reads the label's left compound drawable, so the layout must give the
            // label one. Its intrinsic width is the collapsed width.
            Drawable iconDrawable = statusText.getCompoundDrawables()[0];
            statusText.setWidth(iconDrawable.getIntrinsicWidth());
            statusText.setPadding(0, 0, 0, 0);
            statusText.setEnabled(true);
        } else if (status == STATUS_LOADING) {
            // A disabled label delivers no clicks, so connect taps are ignored while loading.
            statusText.setEnabled(false);
            statusText.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_tv_update_location));
            statusText.setPadding(0, 0, DimensionUtil.dpToPx(context, 8.0F), 0);
            statusText.setText(context.getString(R.string.fast_update_location_loading) + "...");
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            statusText.measure(w, h);
            Drawable iconDrawable = statusText.getCompoundDrawables()[0];
            Paint p = new Paint();
            // The target width measures the text with all three dots at size 15, adds 10, passes
            // that through dpToPx and then adds the icon width. This keeps the pill wide enough
            // for the longest dot phase.
            p.setTextSize(15);
            float w1 = p.measureText(context.getString(R.string.fast_update_location_loading) + "...");
            // Animating the "width" property calls TextView.setWidth on each frame.
            ObjectAnimator animator = ObjectAnimator.ofInt(statusText, "width", DimensionUtil.dpToPx(getContext(), (w1 + 10)) + iconDrawable.getIntrinsicWidth()).setDuration(500);
            animator.setInterpolator(new AccelerateInterpolator());
            animator.start();
            // A cancelled Timer cannot be scheduled again, hence the fresh instance. Cancelling
            // first keeps two tickers from updating the text at once.
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            // The ticker fires at once and then every 500 ms until the timer is cancelled.
            timer.schedule(new TimerTask() {
                // TimerTask runs on the Timer's own thread, so the text update is posted to the UI
                // thread. The cast needs the view's context to be an AppCompatActivity.
                @Override
                public void run() {
                    ((AppCompatActivity) context).runOnUiThread(() -> updateLoadingText());
                }

                private void updateLoadingText() {
                    loadingDotCount++;
                    if (loadingDotCount == 1) {
                        statusText.setText(context.getString(R.string.fast_update_location_loading) + ".");
                    } else if (loadingDotCount == 2) {
                        statusText.setText(context.getString(R.string.fast_update_location_loading) + "..");
                    } else {
                        statusText.setText(context.getString(R.string.fast_update_location_loading) + "...");
                        loadingDotCount = 0;
                    }
                }
            }, 0, 500);
        } else if (status == STATUS_SUCCESS) {
            if (timer != null) {
                timer.cancel();
            }
            statusText.setText(context.getString(R.string.fast_update_location_success));
            Drawable iconDrawable = statusText.getCompoundDrawables()[0];
            AnimatorSet set = new AnimatorSet();
            // AnimatorSet.setDuration overrides each child's duration, so the shrink lasts 600 ms
            // rather than 500.
            set.setDuration(600);
            ObjectAnimator scaleXAnim = ObjectAnimator.ofInt(statusText, "width", iconDrawable.getIntrinsicWidth()).setDuration(500);
            scaleXAnim.setInterpolator(new AccelerateInterpolator());
            set.play(scaleXAnim);
            set.start();
            // The end callback can run after another setButtonStatus call has changed the state,
            // so the handover checks the status first.
            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // When the shrink ends in the success state, the text gives way to the running indicator.
                    if (status != STATUS_SUCCESS) return;
                    statusText.setVisibility(GONE);
                    showRunningAnimation();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }
    }

    /**
     * The running layout fades in and the icon spins with a linear interpolator, which keeps the
     * rotation speed constant. The layout is made visible once both animations are attached.
     */
    private void showRunningAnimation() {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_alpha);
        runningLayout.startAnimation(animation);
        animation = AnimationUtils.loadAnimation(context, R.anim.anim_roate);
        animation.setInterpolator(new LinearInterpolator());
        runningIcon.startAnimation(animation);
        runningLayout.setVisibility(VISIBLE);
    }

    /**
     * Cancelling an already cancelled Timer does nothing further, so repeated calls have no extra
     * effect.
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }
}
