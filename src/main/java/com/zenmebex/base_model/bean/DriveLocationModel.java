package com.zenmebex.base_model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A named, timed point of a drive: its start, its destination or one of its steps. Time is epoch
 * milliseconds.
 */
public class DriveLocationModel implements Parcelable {
    private DriveStepModel location;
    private long time;
    private String name;

    public DriveLocationModel() {
    }

    public DriveStepModel getLocation() {
        return location;
    }

    public void setLocation(DriveStepModel location) {
        this.location = location;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.location, flags);
        dest.writeLong(this.time);
        dest.writeString(this.name);
    }

    protected DriveLocationModel(Parcel in) {
        this.location = in.readParcelable(DriveStepModel.class.getClassLoader());
        this.time = in.readLong();
        this.name = in.readString();
    }

    public static final Creator<DriveLocationModel> CREATOR = new Creator<DriveLocationModel>() {
        @Override
        public DriveLocationModel createFromParcel(Parcel source) {
            return new DriveLocationModel(source);
        }

        @Override
        public DriveLocationModel[] newArray(int size) {
            return new DriveLocationModel[size];
        }
    };
}
