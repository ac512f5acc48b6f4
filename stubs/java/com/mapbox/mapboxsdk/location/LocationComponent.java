/*
 * Stand-in for the Mapbox Maps SDK 9.2 (renderer not rebuilt): LocationComponent (the puck is not
 * drawn). Keeps its activation options, enabled flag, camera and render modes, and the last
 * location from the default location engine, which it listens to while enabled.
 */
package com.mapbox.mapboxsdk.location;

import android.location.Location;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.mapbox.android.core.location.LocationEngine;
import com.mapbox.android.core.location.LocationEngineCallback;
import com.mapbox.android.core.location.LocationEngineProvider;
import com.mapbox.android.core.location.LocationEngineRequest;
import com.mapbox.android.core.location.LocationEngineResult;

public final class LocationComponent {
    private static final long DEFAULT_INTERVAL_MILLIS = 1000;
    private static final int CAMERA_MODE_NONE = 8;
    private static final int RENDER_MODE_NORMAL = 18;

    private LocationComponentActivationOptions activationOptions;
    private LocationEngine locationEngine;
    private boolean isEnabled;
    private int cameraMode = CAMERA_MODE_NONE;
    private int renderMode = RENDER_MODE_NORMAL;
    private Location lastLocation;

    private final LocationEngineCallback<LocationEngineResult> locationCallback =
            new LocationEngineCallback<LocationEngineResult>() {
                @Override
                public void onSuccess(LocationEngineResult result) {
                    if (result.getLastLocation() != null) {
                        lastLocation = result.getLastLocation();
                    }
                }

                @Override
                public void onFailure(@NonNull Exception exception) {
                }
            };

    public LocationComponent() {
    }

    public void activateLocationComponent(@NonNull LocationComponentActivationOptions activationOptions) {
        this.activationOptions = activationOptions;
        this.locationEngine = LocationEngineProvider.getBestLocationEngine(activationOptions.context());
    }

    public boolean isLocationComponentActivated() {
        return activationOptions != null;
    }

    public void setLocationComponentEnabled(boolean isEnabled) {
        if (locationEngine == null || this.isEnabled == isEnabled) {
            this.isEnabled = isEnabled;
            return;
        }
        this.isEnabled = isEnabled;
        if (isEnabled) {
            locationEngine.getLastLocation(locationCallback);
            locationEngine.requestLocationUpdates(new LocationEngineRequest.Builder(DEFAULT_INTERVAL_MILLIS)
                    .setFastestInterval(DEFAULT_INTERVAL_MILLIS)
                    .setPriority(LocationEngineRequest.PRIORITY_HIGH_ACCURACY)
                    .build(), locationCallback, Looper.getMainLooper());
        } else {
            locationEngine.removeLocationUpdates(locationCallback);
        }
    }

    public boolean isLocationComponentEnabled() {
        return isEnabled;
    }

    public void setCameraMode(int cameraMode) {
        this.cameraMode = cameraMode;
    }

    public int getCameraMode() {
        return cameraMode;
    }

    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    public int getRenderMode() {
        return renderMode;
    }

    @Nullable
    public Location getLastKnownLocation() {
        return lastLocation;
    }

    // Called by the map when its view is destroyed.
    public void onDestroy() {
        if (isEnabled && locationEngine != null) {
            locationEngine.removeLocationUpdates(locationCallback);
        }
    }
}
