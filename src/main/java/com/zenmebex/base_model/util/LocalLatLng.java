/*
 * Holds a latitude/longitude pair and a map zoom level, and is passed between Android components
 * as a Parcelable. Zoom is set directly or derived from a radius through the static getZoom
 * formula. Only the coordinates count for equality and hashing.
 */
package com.zenmebex.base_model.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class LocalLatLng implements Parcelable {

    private double latitude;
    private double longitude;
    private float zoom;

    public LocalLatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public LocalLatLng() {
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getZoom() {
        return zoom;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    /**
     * Uses the current latitude, so set the latitude first. The float result is truncated, so
     * 13.29 becomes zoom 13.
     */
    public void setZoomByRadius(double r) {
        float z = getZoom((float) latitude, (float) r, 18);
        zoom = (int) z;
    }

    /**
     * 根据半径求放大等级，最大等级限制在 1 到 18 之间
     */
    public static float getZoom(float lat, float r, float maxZoom) {
        if (maxZoom < 1) {
            maxZoom = 1;
        }

        // Takes log base 2 of cos(lat) * 40075017 / (4r) and caps it at maxZoom, which is itself
        // capped at 18. The computed value has no lower floor. Example: lat 0 and r 1000 give
        // log2(10018.75) ≈ 13.29. A radius of 0 divides to infinity, so the result is the cap.
        return (float) Math.min(maxZoom > 18 ? 18 : maxZoom,
                Math.log(Math.cos(Math.toRadians(lat)) * 40075017 / (r * 2 * 2)) / Math.log(2));
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LocalLatLng latLng = (LocalLatLng) o;
        // Zoom is left out here and in hashCode, which keeps the two consistent.
        return Double.compare(latLng.latitude, latitude) == 0 &&
                Double.compare(latLng.longitude, longitude) == 0;
    }

    @Override
    public int hashCode() {
        return Objects.hash(latitude, longitude);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor, which reads back two doubles and
        // then a float.
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeFloat(this.zoom);
    }

    protected LocalLatLng(Parcel in) {
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.zoom = in.readFloat();
    }

    public static final Parcelable.Creator<LocalLatLng> CREATOR = new Parcelable.Creator<LocalLatLng>() {
        @Override
        public LocalLatLng createFromParcel(Parcel source) {
            return new LocalLatLng(source);
        }

        @Override
        public LocalLatLng[] newArray(int size) {
            return new LocalLatLng[size];
        }
    };
}
