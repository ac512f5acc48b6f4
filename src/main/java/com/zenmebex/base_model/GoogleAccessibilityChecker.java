package com.zenmebex.base_model;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.zenmebex.base_core.preference.PreferenceHelper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Checks that Google services can be reached before a sign-in that needs them (Facebook, e-mail
 * through Firebase). It probes the Google home page, as the launch check does, stores the result
 * in the "google_accessibility" preference and reports it on the main thread. The JVM system
 * property "google.check.url", when set, names the page to probe instead.
 */
public class GoogleAccessibilityChecker {
    private static final String PROBE_URL = "https://www.google.com/";
    private static final long TIMEOUT_MILLIS = 5000L;

    public interface OnListener {
        void onSuccess();

        void onFailed();
    }

    private static GoogleAccessibilityChecker instance;

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
            .build();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private GoogleAccessibilityChecker() {
    }

    public static synchronized GoogleAccessibilityChecker getInstance() {
        if (instance == null) {
            instance = new GoogleAccessibilityChecker();
        }
        return instance;
    }

    public void check(Activity activity, OnListener listener) {
        PreferenceHelper preferences = PreferenceHelper.getInstance(activity.getApplicationContext());
        client.newCall(new Request.Builder().url(System.getProperty("google.check.url", PROBE_URL)).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                report(preferences, false, listener);
            }

            @Override
            public void onResponse(Call call, Response response) {
                boolean reachable = response.code() == 200;
                response.close();
                report(preferences, reachable, listener);
            }
        });
    }

    private void report(PreferenceHelper preferences, boolean reachable, OnListener listener) {
        preferences.putBoolean("google_accessibility", reachable);
        mainHandler.post(() -> {
            if (reachable) {
                listener.onSuccess();
            } else {
                listener.onFailed();
            }
        });
    }
}
