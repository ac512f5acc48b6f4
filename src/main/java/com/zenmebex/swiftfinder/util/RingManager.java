package com.zenmebex.swiftfinder.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

import com.zenmebex.base_core.log.Logger;
import com.zenmebex.swiftfinder.R;

import java.io.IOException;

/**
 * Rings and vibrates for a fake call until stopped. A phone-style call (call method 0) rings with
 * the phone's own ringtone, a WeChat-style call with the app's call tone.
 */
public class RingManager {
    private static final String TAG = "RingManager";
    private static final long[] VIBRATE_PATTERN = {0, 1000, 1000};
    private static RingManager instance;
    private final Context context;
    private final Vibrator vibrator;
    private MediaPlayer player;

    private RingManager(Context context) {
        this.context = context;
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public static synchronized RingManager getInstance(Context context) {
        if (instance == null) {
            instance = new RingManager(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void startRing(int callMethod) {
        stopRing();
        player = new MediaPlayer();
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build());
        Uri uri = callMethod == 0
                ? RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE)
                : null;
        if (uri == null) {
            uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.dingdong);
        }
        try {
            player.setDataSource(context, uri);
            player.setLooping(true);
            player.prepare();
            player.start();
        } catch (IOException | RuntimeException e) {
            Logger.error(TAG, e);
            player.release();
            player = null;
        }
    }

    /**
     * Repeats one second on, one second off.
     */
    public void startVibrate() {
        if (vibrator != null) {
            vibrator.vibrate(VIBRATE_PATTERN, 0);
        }
    }

    public synchronized void stopRing() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    public void stopVibrate() {
        if (vibrator != null) {
            vibrator.cancel();
        }
    }
}
