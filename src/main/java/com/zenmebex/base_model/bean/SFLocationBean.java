package com.zenmebex.base_model.bean;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A location as the server sends and receives it. Source is 1 for gps, 2 for network and 4 for a
 * manual or missing fix; timestamp is epoch milliseconds.
 */
public class SFLocationBean implements Parcelable, Serializable {

    private double la;
    private double lo;
    private double alt;
    private float h_accuracy;
    private float v_accuracy;
    private float course;
    private float speed;
    private long timestamp;
    private int source;
    private int status;
    private String floor;
    private String place;

    public SFLocationBean() {
    }

    /**
     * The fix as the server takes it; a fix without a time is stamped now. Source and status are
     * left to the caller.
     */
    public static SFLocationBean from(Location location) {
        SFLocationBean bean = new SFLocationBean();
        bean.setLa(location.getLatitude());
        bean.setLo(location.getLongitude());
        bean.setAlt(location.getAltitude());
        bean.setH_accuracy(location.getAccuracy());
        bean.setCourse(location.getBearing());
        bean.setSpeed(location.getSpeed());
        bean.setTimestamp(location.getTime() == 0 ? System.currentTimeMillis() : location.getTime());
        return bean;
    }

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

    public double getAlt() {
        return alt;
    }

    public void setAlt(double alt) {
        this.alt = alt;
    }

    public float getH_accuracy() {
        return h_accuracy;
    }

    public void setH_accuracy(float h_accuracy) {
        this.h_accuracy = h_accuracy;
    }

    public void setV_accuracy(float v_accuracy) {
        this.v_accuracy = v_accuracy;
    }

    public float getCourse() {
        return course;
    }

    public void setCourse(float course) {
        this.course = course;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Read back in this exact order.
        dest.writeDouble(this.la);
        dest.writeDouble(this.lo);
        dest.writeDouble(this.alt);
        dest.writeFloat(this.h_accuracy);
        dest.writeFloat(this.v_accuracy);
        dest.writeFloat(this.course);
        dest.writeFloat(this.speed);
        dest.writeLong(this.timestamp);
        dest.writeInt(this.source);
        dest.writeInt(this.status);
        dest.writeString(this.floor);
        dest.writeString(this.place);
    }

    protected SFLocationBean(Parcel in) {
        this.la = in.readDouble();
        this.lo = in.readDouble();
        this.alt = in.readDouble();
        this.h_accuracy = in.readFloat();
        this.v_accuracy = in.readFloat();
        this.course = in.readFloat();
        this.speed = in.readFloat();
        this.timestamp = in.readLong();
        this.source = in.readInt();
        this.status = in.readInt();
        this.floor = in.readString();
        this.place = in.readString();
    }

    public static final Creator<SFLocationBean> CREATOR = new Creator<SFLocationBean>() {
        @Override
        public SFLocationBean createFromParcel(Parcel source) {
            return new SFLocationBean(source);
        }

        @Override
        public SFLocationBean[] newArray(int size) {
            return new SFLocationBean[size];
        }
    };
}
