/*
 * Holds one entry of the geo mapping, made of three region strings and a geometry file name, and
 * can be passed between Android components as a Parcelable. Gson fills the private fields directly
 * by their names. The getters return c, s and t as county, state and city.
 */
package com.zenmebex.swiftfinder.component.ncov;

import android.os.Parcel;
import android.os.Parcelable;

public class GeoMappingModel implements Parcelable {
    // field names match the keys of the mapping json read by Gson
    private String c;
    private String s;
    private String t;
    private String file;

    public String getCounty() {
        return c;
    }

    public void setCounty(String county) {
        this.c = county;
    }

    public String getState() {
        return s;
    }

    public void setState(String state) {
        this.s = state;
    }

    public String getCity() {
        return t;
    }

    public void setCity(String city) {
        this.t = city;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The four strings are written in the same order the Parcel constructor reads them back, so
     * the two methods must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.c);
        dest.writeString(this.s);
        dest.writeString(this.t);
        dest.writeString(this.file);
    }

    public GeoMappingModel() {
    }

    /**
     * Reads the fields in the order writeToParcel wrote them; null strings survive the round trip,
     * because Parcel.writeString accepts null.
     */
    protected GeoMappingModel(Parcel in) {
        this.c = in.readString();
        this.s = in.readString();
        this.t = in.readString();
        this.file = in.readString();
    }

    /**
     * CREATOR is the static field Android uses to rebuild instances and arrays of them from a
     * Parcel.
     */
    public static final Parcelable.Creator<GeoMappingModel> CREATOR = new Parcelable.Creator<GeoMappingModel>() {
        @Override
        public GeoMappingModel createFromParcel(Parcel source) {
            return new GeoMappingModel(source);
        }

        @Override
        public GeoMappingModel[] newArray(int size) {
            return new GeoMappingModel[size];
        }
    };
}
