/*
 * A marker view that shows a round avatar plus an info window with a time. The avatar loads
 * asynchronously through Glide, and an optional listener is told when the real image is in place,
 * so a caller can wait for it before rendering the view. updateTime compares the device's current
 * UTC offset with the offset passed in. When they differ it shows two lines: the time in the given
 * zone and in the device zone, each with its own suffix string. Otherwise it shows one
 * repositioned line. Both formatters pick a pattern by how far the timestamp is from now.
 */
package com.zenmebex.map_resource;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

public class AvatarAndTimeMarker extends FrameLayout {
    private CircleImageView avatarView;
    private TextView topTimeView;
    private TextView bottomTimeView;
    private Context context;
    private FrameLayout avatarContainer;
    private RelativeLayout infoWindow;
    /**
     * Set only by setAvatarWithListener and never cleared, so later plain setAvatar calls still
     * notify it.
     */
    private AvatarReadyListener readyListener;
    /**
     * Keeps the params from the inflated layout so the two-line case can restore them after the
     * one-line case has replaced them.
     */
    private ViewGroup.LayoutParams topTimeViewDefaultParams;

    public AvatarAndTimeMarker(Context context) {
        this(context, null);
    }

    public AvatarAndTimeMarker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarAndTimeMarker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindViews(context);
    }

    private void bindViews(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_avatar_and_time_marker, this, true);
        avatarView = findViewById(R.id.iv_avatar);
        topTimeView = findViewById(R.id.tv_time_top);
        topTimeViewDefaultParams = topTimeView.getLayoutParams();
        bottomTimeView = findViewById(R.id.tv_time_bottom);
        avatarContainer = findViewById(R.id.fl_avatar);
        infoWindow = findViewById(R.id.rl_info_window);
    }

    public void setAvatar(String url) {
        // The placeholder shows while the image loads. The listener fires only from
        // onResourceReady, so a failed load never notifies it.
        Glide.with(context).load(url).placeholder(R.drawable.ic_settings_login).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                avatarView.setImageDrawable(drawable);
                if (readyListener != null) {
                    readyListener.onAvatarReady();
                }

            }

            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                avatarView.setImageDrawable(placeholder);
            }
        });
    }

    public void setAvatarWithListener(String url, AvatarReadyListener listener) {
        readyListener = listener;
        setAvatar(url);
    }

    public void updateTime(long time, int timezone) {
        infoWindow.setVisibility(View.VISIBLE);
        // Both values are UTC offsets in milliseconds: getTimezone returns the device's current
        // offset, and formatInZone treats timezone as a raw offset. Example: timezone 28800000 on
        // a device at offset 0 gives two lines, with the top one eight hours ahead.
        if (getTimezone() != timezone) {
            bottomTimeView.setVisibility(VISIBLE);
            topTimeView.setLayoutParams(topTimeViewDefaultParams);
            topTimeView.setText(formatInZone(timezone, time) +
                    getContext().getResources().getString(R.string.place_marker_time_ta));
            bottomTimeView.setText(formatLocal(time) +
                    getContext().getResources().getString(R.string.place_marker_time_me));
        } else {
            bottomTimeView.setVisibility(GONE);
            // In the one-line case, new params centre the single line to the right of the
            // place-type icon, with a 16dp right margin.
            RelativeLayout.LayoutParams topTimeViewLayoutParams =
                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            topTimeViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            topTimeViewLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.iv_place_type);
            topTimeViewLayoutParams.setMargins(0,0,dpToPx(16),0);
            topTimeView.setLayoutParams(topTimeViewLayoutParams);
            topTimeView.setText(formatInZone(timezone, time));
        }
    }

    public void tintAvatarBackground() {
        avatarContainer.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(),R.color.sos_avatar_background)));
    }

    private String formatInZone(int timeZone, long time) {
        Calendar calNow = Calendar.getInstance();
        Calendar calSet = Calendar.getInstance();

        calNow.setTime(new Date(System.currentTimeMillis()));
        calSet.setTime(new Date(time));

        SimpleDateFormat mFormat;
        // The zone is a fixed raw offset with no daylight-saving rules, so the printed time is UTC
        // shifted by exactly timezone milliseconds.
        SimpleTimeZone mTimeZone = new SimpleTimeZone(timeZone, "child");
        // A nonzero time in another year uses the pattern with the year. Time 0, or a different
        // month or day, uses the month-and-day pattern. The same day uses the time-only pattern.
        // Dates are compared in the device zone, not the target zone. Example: if now is 10 March
        // and time is 9 March of the same year, the middle pattern is used.
        if ((time != 0) && (calSet.get(Calendar.YEAR) != calNow.get(Calendar.YEAR))) {
            mFormat = new SimpleDateFormat(getContext().getString(R.string.mmmm_d_yyyy_K_mm_a));
        } else if ((time == 0)
                || (calSet.get(Calendar.MONTH) != calNow.get(Calendar.MONTH))
                || (calSet.get(Calendar.DAY_OF_MONTH) != calNow.get(Calendar.DAY_OF_MONTH))) {
            mFormat = new SimpleDateFormat(getContext().getString(R.string.mmmm_d_K_mm_a));
        } else {
            mFormat = new SimpleDateFormat(getContext().getString(R.string.k_mm_a));
        }
        mFormat.setTimeZone(mTimeZone);
        // A time of 0 formats the current moment rather than the epoch.
        return mFormat.format((time == 0) ? calNow.getTime() : time);
    }

    /**
     * Uses the same pattern choice as formatInZone, but formats in the device's default zone.
     */
    private String formatLocal(long time) {
        Calendar calNow = Calendar.getInstance();
        Calendar calSet = Calendar.getInstance();

        calNow.setTime(new Date(System.currentTimeMillis()));
        calSet.setTime(new Date(time));

        SimpleDateFormat mFormat;
        if ((time != 0) && (calSet.get(Calendar.YEAR) != calNow.get(Calendar.YEAR))) {
            mFormat = new SimpleDateFormat(getContext().getString(R.string.mmmm_d_yyyy_K_mm_a));
        } else if ((time == 0)
                || (calSet.get(Calendar.MONTH) != calNow.get(Calendar.MONTH))
                || (calSet.get(Calendar.DAY_OF_MONTH) != calNow.get(Calendar.DAY_OF_MONTH))) {
            mFormat = new SimpleDateFormat(getContext().getString(R.string.mmmm_d_K_mm_a));
        } else {
            mFormat = new SimpleDateFormat(getContext().getString(R.string.k_mm_a));
        }
        return mFormat.format((time == 0) ? calNow.getTime() : time);
    }


    private int getTimezone() {
        TimeZone timeZone = TimeZone.getDefault();
        GregorianCalendar calendar = new GregorianCalendar(timeZone);
        // getOffset at the current instant includes daylight saving, so this value can shift
        // during the year while the offset passed to updateTime stays fixed.
        int offset = timeZone.getOffset(calendar.getTimeInMillis());
        return offset;
    }


    public interface AvatarReadyListener {
        void onAvatarReady();
    }

    private int dpToPx(float dp) {
        float px = dp * getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. At density 1.33, 16dp gives
        // 21.28 and becomes 21; at density 1.35 it gives 21.6 and becomes 22.
        return (int) (px + 0.5f);
    }

}
