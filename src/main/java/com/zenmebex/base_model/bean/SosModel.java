package com.zenmebex.base_model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * SOS state of an account as the server reports it. A status of 1 means an SOS is active; the
 * start time is epoch milliseconds and the location is the last one sent with the SOS.
 */
public class SosModel implements Parcelable {
    private int sos_status;
    private long sos_start_time_ms;
    private SFLocationBean location;

    public SosModel() {
    }

    public int getSos_status() {
        return sos_status;
    }

    public long getSos_start_time_ms() {
        return sos_start_time_ms;
    }

    public SFLocationBean getLocation() {
        return location;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.sos_status);
        dest.writeLong(this.sos_start_time_ms);
        dest.writeParcelable(this.location, flags);
    }

    protected SosModel(Parcel in) {
        this.sos_status = in.readInt();
        this.sos_start_time_ms = in.readLong();
        this.location = in.readParcelable(SFLocationBean.class.getClassLoader());
    }

    public static final Creator<SosModel> CREATOR = new Creator<SosModel>() {
        @Override
        public SosModel createFromParcel(Parcel source) {
            return new SosModel(source);
        }

        @Override
        public SosModel[] newArray(int size) {
            return new SosModel[size];
        }
    };
}
