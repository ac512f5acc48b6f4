package com.zenmebex.base_model.bean;

/**
 * One visit to a history point: its status, when it was recorded and the time span shown for it.
 */
public class PointStateModel {
    private int status;
    private long timestamp;
    private String timePeriod;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getTimePeriod() {
        return timePeriod;
    }

    public void setTimePeriod(String timePeriod) {
        this.timePeriod = timePeriod;
    }
}
