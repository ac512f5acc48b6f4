package com.zenmebex.base_model.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A security incident (shooting) near the user: where and when it happened, how many were killed
 * and injured, and where it was reported. distance is filled in locally, in metres from the user.
 */
public class ShootingModel implements Parcelable {
    private String id;
    private int type;
    private String title;
    private double latitude;
    private double longtitude;
    private double distance;
    private long utcTimestamp;
    private String localTime;
    private String city;
    private String state;
    private int killed;
    private int injured;
    private String sourceLink;

    public ShootingModel() {
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongtitude() {
        return longtitude;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public long getUtcTimestamp() {
        return utcTimestamp;
    }

    public String getLocalTime() {
        return localTime;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public int getKilled() {
        return killed;
    }

    public int getInjured() {
        return injured;
    }

    public String getSourceLink() {
        return sourceLink;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Read back in this exact order.
        dest.writeString(this.id);
        dest.writeInt(this.type);
        dest.writeString(this.title);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longtitude);
        dest.writeDouble(this.distance);
        dest.writeLong(this.utcTimestamp);
        dest.writeString(this.localTime);
        dest.writeString(this.city);
        dest.writeString(this.state);
        dest.writeInt(this.killed);
        dest.writeInt(this.injured);
        dest.writeString(this.sourceLink);
    }

    protected ShootingModel(Parcel in) {
        this.id = in.readString();
        this.type = in.readInt();
        this.title = in.readString();
        this.latitude = in.readDouble();
        this.longtitude = in.readDouble();
        this.distance = in.readDouble();
        this.utcTimestamp = in.readLong();
        this.localTime = in.readString();
        this.city = in.readString();
        this.state = in.readString();
        this.killed = in.readInt();
        this.injured = in.readInt();
        this.sourceLink = in.readString();
    }

    public static final Creator<ShootingModel> CREATOR = new Creator<ShootingModel>() {
        @Override
        public ShootingModel createFromParcel(Parcel source) {
            return new ShootingModel(source);
        }

        @Override
        public ShootingModel[] newArray(int size) {
            return new ShootingModel[size];
        }
    };
}
