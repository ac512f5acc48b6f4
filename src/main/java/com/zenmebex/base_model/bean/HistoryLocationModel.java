package com.zenmebex.base_model.bean;

import java.util.List;

/**
 * One point of a location history. The server fills la, lo, timestamp, place and status; the
 * history screens add the grouping fields (header, time period, point states). Two points are
 * equal when they were recorded at the same time.
 */
public class HistoryLocationModel {
    private double la;
    private double lo;
    private long timestamp;
    private String place;
    private int status;
    private String timePeriod;
    private List<PointStateModel> pointStateModels;
    private boolean header;
    private List<List<PointStateModel>> lists;
    private int locationState;

    public double getLa() {
        return la;
    }

    public void setLa(double la) {
        this.la = la;
    }

    public double getLo() {
        return lo;
    }

    public void setLo(double lo) {
        this.lo = lo;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTimePeriod() {
        return timePeriod;
    }

    public void setTimePeriod(String timePeriod) {
        this.timePeriod = timePeriod;
    }

    public List<PointStateModel> getPointStateModels() {
        return pointStateModels;
    }

    public void setPointStateModels(List<PointStateModel> pointStateModels) {
        this.pointStateModels = pointStateModels;
    }

    public boolean isHeader() {
        return header;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }

    public List<List<PointStateModel>> getLists() {
        return lists;
    }

    public void setLists(List<List<PointStateModel>> lists) {
        this.lists = lists;
    }

    public int getLocationState() {
        return locationState;
    }

    public void setLocationState(int locationState) {
        this.locationState = locationState;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return timestamp == ((HistoryLocationModel) o).timestamp;
    }

    @Override
    public int hashCode() {
        return (int) (timestamp ^ (timestamp >>> 32));
    }
}
