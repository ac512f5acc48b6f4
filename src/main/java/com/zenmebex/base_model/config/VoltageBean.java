package com.zenmebex.base_model.config;

import java.util.Map;

/**
 * Car battery statistics of one day: number of readings, their sum, maximum and minimum (tenths
 * of a volt) and the time of the last reading.
 */
public class VoltageBean {
    private int voltagesum;
    private int count;
    private int max;
    private int min;
    private long date;

    public VoltageBean() {
    }

    /**
     * Takes the starting values from the keys voltagesum, count, max, min (Integer) and date
     * (Long).
     */
    public VoltageBean(Map<String, Object> values) {
        this.voltagesum = (Integer) values.get("voltagesum");
        this.count = (Integer) values.get("count");
        this.max = (Integer) values.get("max");
        this.min = (Integer) values.get("min");
        this.date = (Long) values.get("date");
    }

    public int getVoltagesum() {
        return voltagesum;
    }

    public void setVoltagesum(int voltagesum) {
        this.voltagesum = voltagesum;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
