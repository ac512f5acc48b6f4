package com.zenmebex.base_model.config;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A daily period in which separation alerts stay silent. begin and end are times of day as text
 * ("HH:mm").
 */
public class SilentTimePeriod implements Parcelable {
    private String begin;
    private String end;

    public SilentTimePeriod() {
    }

    public String getBegin() {
        return begin;
    }

    public void setBegin(String begin) {
        this.begin = begin;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.begin);
        dest.writeString(this.end);
    }

    protected SilentTimePeriod(Parcel in) {
        this.begin = in.readString();
        this.end = in.readString();
    }

    public static final Creator<SilentTimePeriod> CREATOR = new Creator<SilentTimePeriod>() {
        @Override
        public SilentTimePeriod createFromParcel(Parcel source) {
            return new SilentTimePeriod(source);
        }

        @Override
        public SilentTimePeriod[] newArray(int size) {
            return new SilentTimePeriod[size];
        }
    };
}
