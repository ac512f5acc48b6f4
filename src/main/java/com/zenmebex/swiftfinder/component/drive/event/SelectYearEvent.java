package com.zenmebex.swiftfinder.component.drive.event;

/**
 * The period picked in the calendar: a time inside the chosen month, or inside the chosen year
 * when allYear is set.
 */
public class SelectYearEvent {
    private long timestamp;
    private boolean allYear;

    public SelectYearEvent(long timestamp, boolean allYear) {
        this.timestamp = timestamp;
        this.allYear = allYear;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isAllYear() {
        return allYear;
    }
}
