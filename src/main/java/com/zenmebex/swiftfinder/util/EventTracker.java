package com.zenmebex.swiftfinder.util;

import android.app.Activity;
import android.os.SystemClock;

import com.zenmebex.base_core.log.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Usage events of the app, written to the app log (there is no analytics service). An event is a
 * category, the screen it comes from, an action and an optional value; every public method below
 * is one of the names callers use for that single operation. Pages are logged when they are
 * resumed and paused, with the time they were shown.
 */
public final class EventTracker {
    private static final String TAG = "EventTracker";
    private static final Map<String, Long> pageStartTimes = new HashMap<>();
    private static int foregroundMinutes;

    private EventTracker() {
    }

    public static void logEvent(String category, String action) {
        log(category, null, action, null);
    }

    public static void logEvent(String category, String screen, String action) {
        log(category, screen, action, null);
    }

    public static void logEvent(String category, String action, Object value) {
        log(category, null, action, value);
    }

    public static void logEvent(String category, String screen, String action, Object value) {
        log(category, screen, action, value);
    }

    public static void track(String category, String action) {
        log(category, null, action, null);
    }

    public static void track(String category, String screen, String action) {
        log(category, screen, action, null);
    }

    public static void track(String category, String action, Object value) {
        log(category, null, action, value);
    }

    public static void track(String category, String screen, String action, Object value) {
        log(category, screen, action, value);
    }

    public static void trackEvent(String category, String action) {
        log(category, null, action, null);
    }

    public static void trackEvent(String category, String screen, String action) {
        log(category, screen, action, null);
    }

    public static void trackEvent(String category, String screen, String action, Object value) {
        log(category, screen, action, value);
    }

    public static void trackAction(String category, String screen, String action, Object value) {
        log(category, screen, action, value);
    }

    public static void trackClick(String category, String screen, String action) {
        log(category, screen, action, null);
    }

    public static void trackToggle(String category, String screen, String action, Object value) {
        log(category, screen, action, value);
    }

    public static void trackWithValue(String category, String screen, String action, Object value) {
        log(category, screen, action, value);
    }

    public static void logEventWithValue(String category, String screen, String action, Object value) {
        log(category, screen, action, value);
    }

    public static void logEventWithLabel(String category, String screen, String action, Object label) {
        log(category, screen, action, label);
    }

    public static void logEventState(String category, String screen, String action, Object state) {
        log(category, screen, action, state);
    }

    public static void onResume(Activity activity) {
        onPageResume(activity);
    }

    public static void onPause(Activity activity) {
        onPagePause(activity);
    }

    public static void onPageResume(Activity activity) {
        String page = activity.getClass().getSimpleName();
        synchronized (pageStartTimes) {
            pageStartTimes.put(page, SystemClock.elapsedRealtime());
        }
        log("page", page, "resume", null);
    }

    /**
     * Logs how long the page was shown since its last resume, in milliseconds.
     */
    public static void onPagePause(Activity activity) {
        String page = activity.getClass().getSimpleName();
        Long start;
        synchronized (pageStartTimes) {
            start = pageStartTimes.remove(page);
        }
        log("page", page, "pause", start == null ? null : SystemClock.elapsedRealtime() - start);
    }

    /**
     * Starts a new session: at start-up and each time the app goes to the background.
     */
    public static void refresh() {
        log("session", null, "start", null);
        foregroundMinutes = 0;
    }

    /**
     * Writes the logged events out to the log file.
     */
    public static void flush() {
        Logger.flush(false);
    }

    /**
     * Called once a minute by the foreground service alarm; counts the minutes the app has been
     * kept running in this session.
     */
    public static void onForegroundTime() {
        foregroundMinutes++;
        log("session", null, "foreground_time", foregroundMinutes);
    }

    private static void log(String category, String screen, String action, Object value) {
        StringBuilder line = new StringBuilder(String.valueOf(category));
        if (screen != null) {
            line.append(" / ").append(screen);
        }
        line.append(" / ").append(action);
        if (value != null) {
            line.append(" = ").append(value);
        }
        Logger.info(TAG, line.toString());
    }
}
