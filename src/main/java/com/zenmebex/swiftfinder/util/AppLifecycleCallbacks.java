package com.zenmebex.swiftfinder.util;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Follows the app's activities: the activity in front (the last one resumed, until it is
 * destroyed) and whether any activity is visible. The app counts as in the background while no
 * activity is started, or once the system reports its UI hidden.
 */
public class AppLifecycleCallbacks implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {
    private Activity topActivity;
    private int startedCount;
    private boolean inBackground = true;

    public Activity getTopActivity() {
        return topActivity;
    }

    public Activity getCurrentActivity() {
        return topActivity;
    }

    public boolean isInBackground() {
        return inBackground;
    }

    public boolean isForeground() {
        return !inBackground;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        inBackground = false;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        topActivity = activity;
        inBackground = false;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
        if (startedCount <= 0) {
            startedCount = 0;
            inBackground = true;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (topActivity == activity) {
            topActivity = null;
        }
    }

    @Override
    public void onTrimMemory(int level) {
        if (level >= TRIM_MEMORY_UI_HIDDEN) {
            inBackground = true;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
    }
}
