package com.zenmebex.map;

import android.Manifest;
import android.annotation.SuppressLint;
import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.zenmebex.base_core.log.Logger;

import java.util.List;

/**
 * Location fixes from the system GPS and network providers, delivered on the main thread until
 * stop() is called. start() first hands over the newest last known location, if there is one.
 * Nothing is requested without location permission.
 */
public class LocationProvider {
    private static final String TAG = "LocationProvider";
    private static final long MIN_TIME_MS = 10 * 1000L;
    private static final float MIN_DISTANCE_M = 10f;

    public interface LocationListener {
        void onLocation(Location location);
    }

    private final Context context;
    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationListener listener;
    private boolean started;

    private final android.location.LocationListener systemListener = new android.location.LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationProvider(Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(LocationListener listener) {
        this.listener = listener;
    }

    /**
     * Fixes for a screen: started now, stopped when the screen is destroyed.
     */
    public static void startWhileAlive(AppCompatActivity activity, LocationListener listener) {
        LocationProvider locationProvider = new LocationProvider(activity);
        locationProvider.setLocationListener(listener);
        locationProvider.start();
        activity.getLifecycle().addObserver((GenericLifecycleObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                locationProvider.stop();
            }
        });
    }

    @SuppressLint("MissingPermission")
    public void start() {
        if (started) {
            return;
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Logger.warn(TAG, "start: no location permission");
            return;
        }
        started = true;
        List<String> providers = locationManager.getAllProviders();
        Location last = null;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (!providers.contains(provider) || (LocationManager.GPS_PROVIDER.equals(provider)
                    && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
                continue;
            }
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (last == null || location.getTime() > last.getTime())) {
                last = location;
            }
            // Updates come on the main looper, so start() may be called from any thread.
            locationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, systemListener, Looper.getMainLooper());
        }
        if (last != null) {
            final Location lastLocation = last;
            handler.post(() -> deliver(lastLocation));
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacksAndMessages(null);
        locationManager.removeUpdates(systemListener);
    }

    private void deliver(Location location) {
        if (!started || location == null) {
            return;
        }
        MapConfig.getInstance().setLocation(location);
        if (listener != null) {
            listener.onLocation(location);
        }
    }
}
