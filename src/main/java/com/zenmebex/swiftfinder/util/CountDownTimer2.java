package com.zenmebex.swiftfinder.util;

import android.os.CountDownTimer;

/**
 * A countdown with the platform timer's contract: onTick every interval until millisInFuture has
 * passed, then onFinish; cancel stops it, also from inside onTick.
 */
public abstract class CountDownTimer2 extends CountDownTimer {

    public CountDownTimer2(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
