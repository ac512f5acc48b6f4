package com.zenmebex.swiftfinder.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * How much of the ringtone's length is used, or how far playback is, from 0 to 100.
 */
public class RingtoneProgressBar extends ProgressBar {

    public RingtoneProgressBar(Context context) {
        this(context, null);
    }

    public RingtoneProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }
}
