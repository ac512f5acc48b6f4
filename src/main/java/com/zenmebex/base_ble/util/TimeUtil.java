package com.zenmebex.base_ble.util;

/**
 * Times in other people's zones.
 */
public class TimeUtil {

    /**
     * Time of day at the given moment in the zone at offset timezone (milliseconds from GMT).
     */
    public static String format(int timezone, long time) {
        return DateFormatter.formatTimeInZone(String.valueOf(timezone), time);
    }
}
