/*
 * Stand-in for the Mapbox Maps SDK 9.2 (renderer not rebuilt): LocationComponentActivationOptions.
 * Keeps the context and the style the location component is activated with.
 */
package com.mapbox.mapboxsdk.location;

import android.content.Context;
import android.support.annotation.NonNull;

import com.mapbox.mapboxsdk.maps.Style;

public class LocationComponentActivationOptions {
    private final Context context;
    private final Style style;

    private LocationComponentActivationOptions(Context context, Style style) {
        this.context = context;
        this.style = style;
    }

    @NonNull
    public static Builder builder(@NonNull Context context, @NonNull Style fullyLoadedMapStyle) {
        return new Builder(context, fullyLoadedMapStyle);
    }

    @NonNull
    public Context context() {
        return context;
    }

    @NonNull
    public Style style() {
        return style;
    }

    public static class Builder {
        private final Context context;
        private final Style style;

        public Builder(@NonNull Context context, @NonNull Style style) {
            this.context = context;
            this.style = style;
        }

        @NonNull
        public LocationComponentActivationOptions build() {
            return new LocationComponentActivationOptions(context, style);
        }
    }
}
