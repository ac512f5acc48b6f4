/*
 * Stand-in for the Mapbox Places plugin (autocomplete place picker; its search is a web service
 * that can't be had): PlaceOptions, of which only the proximity point is kept.
 */
package com.mapbox.mapboxsdk.plugins.places.autocomplete.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.mapbox.geojson.Point;

public class PlaceOptions implements Parcelable {
    public static final int MODE_FULLSCREEN = 1;
    public static final int MODE_CARDS = 2;

    private final Point proximity;
    private final int viewMode;

    private PlaceOptions(Point proximity, int viewMode) {
        this.proximity = proximity;
        this.viewMode = viewMode;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The point the search is centred on, or null.
     */
    @Nullable
    public Point proximity() {
        return proximity;
    }

    public int viewMode() {
        return viewMode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(proximity == null ? null : proximity.toJson());
        dest.writeInt(viewMode);
    }

    public static final Creator<PlaceOptions> CREATOR = new Creator<PlaceOptions>() {
        @Override
        public PlaceOptions createFromParcel(Parcel source) {
            String proximity = source.readString();
            return new PlaceOptions(proximity == null ? null : Point.fromJson(proximity), source.readInt());
        }

        @Override
        public PlaceOptions[] newArray(int size) {
            return new PlaceOptions[size];
        }
    };

    public static class Builder {
        private Point proximity;

        public Builder proximity(@Nullable Point proximity) {
            this.proximity = proximity;
            return this;
        }

        public PlaceOptions build(int viewMode) {
            return new PlaceOptions(proximity, viewMode);
        }
    }
}
