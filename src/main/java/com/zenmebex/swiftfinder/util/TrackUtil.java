package com.zenmebex.swiftfinder.util;

/**
 * The list adapters' names for EventTracker's event logging.
 */
public final class TrackUtil {

    private TrackUtil() {
    }

    public static void track(String category, String screen, String action) {
        EventTracker.track(category, screen, action);
    }

    public static void trackSwitch(String category, String screen, String action, boolean on) {
        EventTracker.track(category, screen, action, on);
    }
}
