/*
 * Stand-in for the Mapbox Maps SDK 9.2 (renderer not rebuilt): Mapbox, the SDK entry point.
 * Keeps the application context and the access token handed to getInstance.
 */
package com.mapbox.mapboxsdk;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public final class Mapbox {
    private static Mapbox INSTANCE;
    private final Context context;
    private String accessToken;

    private Mapbox(@NonNull Context context, @Nullable String accessToken) {
        this.context = context;
        this.accessToken = accessToken;
    }

    public static synchronized Mapbox getInstance(@NonNull Context context, @Nullable String accessToken) {
        if (INSTANCE == null) {
            INSTANCE = new Mapbox(context.getApplicationContext(), accessToken);
        } else {
            INSTANCE.accessToken = accessToken;
        }
        return INSTANCE;
    }

    @Nullable
    public static synchronized String getAccessToken() {
        return INSTANCE == null ? null : INSTANCE.accessToken;
    }
}
