/*
 * Compound view that inflates the neighbourhood layout into itself and shows a safety level from 0
 * to 5 as a label with a matching color. setNhState is the compact style: the whole row is tinted
 * by level, and -1 hides it. setNhStateInDetail is the detailed style: the row background is
 * removed, the title turns bold with a fixed color, and only the level badge is tinted, with white
 * text. Both styles share setTextAndColor for the label and color lookup.
 */
package com.zenmebex.swiftfinder.component.family;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.util.CommonUtils;

public class NhView extends LinearLayout {
    /**
     * Container whose visibility isNHVisible reports and whose background carries the level tint
     * in setNhState.
     */
    private LinearLayout llNh;
    private TextView tvNh;
    private TextView tvSafetyLevel;
    private ProgressBar progressBar;

    public NhView(Context context) {
        this(context, null);
    }

    public NhView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NhView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // attachToRoot is true, so the layout's views become children of this LinearLayout; the
        // findViewById calls below rely on that, and each setter needs these fields assigned
        // first.
        LayoutInflater.from(context).inflate(R.layout.view_nh, this, true);
        llNh = findViewById(R.id.ll_neighborhood);
        tvNh = findViewById(R.id.tv_nh);
        tvSafetyLevel = findViewById(R.id.tv_safety_level);
        progressBar = findViewById(R.id.progress_bar);
    }

    public void setNhState(int level) {
        // A level of -1 hides the row; INVISIBLE rather than GONE keeps its space in the layout.
        if (level != -1) {
            llNh.setVisibility(VISIBLE);
            llNh.setBackgroundTintList(CommonUtils.getLevelColorStateList(getContext(), level));
            setTextAndColor(level);
        } else {
            llNh.setVisibility(INVISIBLE);
        }
    }

    public void showProgress(boolean show) {
        progressBar.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    public void setNhStateInDetail(int level) {
        llNh.setVisibility(VISIBLE);
        // Clears the row background so that in the detail style only tvSafetyLevel carries the
        // level tint.
        llNh.setBackground(null);
        tvNh.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color1));
        tvNh.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        tvSafetyLevel.setBackgroundTintList(CommonUtils.getLevelColorStateList(getContext(), level));
        setTextAndColor(level);
        // Must come after setTextAndColor, which sets a level color; this overrides it with white
        // on the tinted badge.
        tvSafetyLevel.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
    }

    public boolean isNHVisible() {
        if (llNh == null) {
            return false;
        }
        return llNh.getVisibility() == VISIBLE;
    }

    public void setNHVisible(int visibility) {
        llNh.setVisibility(visibility);
    }

    private void setTextAndColor(int level) {
        // Maps levels 0 to 5 to a label and text color; any other value, including -1, leaves the
        // previous text and color in place.
        switch (level) {
            case 0:
                tvSafetyLevel.setText(R.string.neighborhood_a);
                tvSafetyLevel.setTextColor(ContextCompat.getColor(getContext(), R.color.bg_color58));
                break;
            case 1:
                tvSafetyLevel.setText(R.string.neighborhood_b);
                tvSafetyLevel.setTextColor(ContextCompat.getColor(getContext(), R.color.bg_color52));
                break;
            case 2:
                tvSafetyLevel.setText(R.string.neighborhood_c);
                tvSafetyLevel.setTextColor(ContextCompat.getColor(getContext(), R.color.bg_color57));
                break;
            case 3:
                tvSafetyLevel.setText(R.string.neighborhood_d);
                tvSafetyLevel.setTextColor(ContextCompat.getColor(getContext(), R.color.bg_color56));
                break;
            case 4:
                tvSafetyLevel.setText(R.string.neighborhood_e);
                tvSafetyLevel.setTextColor(ContextCompat.getColor(getContext(), R.color.bg_color55));
                break;
            case 5:
                tvSafetyLevel.setText(R.string.neighborhood_f);
                tvSafetyLevel.setTextColor(ContextCompat.getColor(getContext(), R.color.bg_color54));
                break;
        }
    }
}
