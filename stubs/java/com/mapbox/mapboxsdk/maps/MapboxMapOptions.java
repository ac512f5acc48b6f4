/*
 * Stand-in for the Mapbox Maps SDK 9.2 (renderer not rebuilt): MapboxMapOptions. Keeps the
 * initial camera and the rotate-gesture flag; it is Parcelable so SupportMapFragment can keep it in
 * its arguments. Layout attributes are not read (the stand-in defines none).
 */
package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;

public class MapboxMapOptions implements Parcelable {
    private CameraPosition cameraPosition;
    private boolean rotateGesturesEnabled = true;

    public MapboxMapOptions() {
    }

    private MapboxMapOptions(Parcel in) {
        if (in.readInt() == 1) {
            LatLng target = in.readInt() == 1 ? new LatLng(in.readDouble(), in.readDouble()) : null;
            cameraPosition = new CameraPosition(target, in.readDouble(), in.readDouble(), in.readDouble());
        }
        rotateGesturesEnabled = in.readInt() == 1;
    }

    @NonNull
    public static MapboxMapOptions createFromAttributes(@NonNull Context context, @Nullable AttributeSet attrs) {
        return new MapboxMapOptions();
    }

    @NonNull
    public MapboxMapOptions camera(CameraPosition cameraPosition) {
        this.cameraPosition = cameraPosition;
        return this;
    }

    @NonNull
    public MapboxMapOptions rotateGesturesEnabled(boolean enabled) {
        this.rotateGesturesEnabled = enabled;
        return this;
    }

    public CameraPosition getCamera() {
        return cameraPosition;
    }

    public boolean getRotateGesturesEnabled() {
        return rotateGesturesEnabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(cameraPosition != null ? 1 : 0);
        if (cameraPosition != null) {
            dest.writeInt(cameraPosition.target != null ? 1 : 0);
            if (cameraPosition.target != null) {
                dest.writeDouble(cameraPosition.target.getLatitude());
                dest.writeDouble(cameraPosition.target.getLongitude());
            }
            dest.writeDouble(cameraPosition.zoom);
            dest.writeDouble(cameraPosition.tilt);
            dest.writeDouble(cameraPosition.bearing);
        }
        dest.writeInt(rotateGesturesEnabled ? 1 : 0);
    }

    public static final Parcelable.Creator<MapboxMapOptions> CREATOR = new Parcelable.Creator<MapboxMapOptions>() {
        @Override
        public MapboxMapOptions createFromParcel(Parcel in) {
            return new MapboxMapOptions(in);
        }

        @Override
        public MapboxMapOptions[] newArray(int size) {
            return new MapboxMapOptions[size];
        }
    };
}
