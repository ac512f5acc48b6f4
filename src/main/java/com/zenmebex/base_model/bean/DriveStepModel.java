package com.zenmebex.base_model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One point of a drive. Latitude and longitude are kept as text, as the server sends them; an
 * empty text means the point is unknown.
 */
public class DriveStepModel implements Parcelable {
    private String latitude;
    private String longitude;

    public DriveStepModel() {
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.latitude);
        dest.writeString(this.longitude);
    }

    protected DriveStepModel(Parcel in) {
        this.latitude = in.readString();
        this.longitude = in.readString();
    }

    public static final Creator<DriveStepModel> CREATOR = new Creator<DriveStepModel>() {
        @Override
        public DriveStepModel createFromParcel(Parcel source) {
            return new DriveStepModel(source);
        }

        @Override
        public DriveStepModel[] newArray(int size) {
            return new DriveStepModel[size];
        }
    };
}
