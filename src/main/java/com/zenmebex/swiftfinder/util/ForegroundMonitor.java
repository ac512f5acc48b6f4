package com.zenmebex.swiftfinder.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells listeners when the app comes to the foreground (its first activity starts) and goes to the
 * background (its last activity stops). An activity that is only recreated for a configuration
 * change does not count as leaving.
 */
public class ForegroundMonitor implements Application.ActivityLifecycleCallbacks {
    private static ForegroundMonitor instance;
    private final List<ForegroundListener> listeners = new CopyOnWriteArrayList<>();
    private int startedCount;
    private boolean foreground;

    public interface ForegroundListener {
        void onForeground();

        void onBackground();
    }

    private ForegroundMonitor() {
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new ForegroundMonitor();
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(instance);
        }
    }

    public static ForegroundMonitor getInstance() {
        return instance;
    }

    public void addListener(ForegroundListener listener) {
        listeners.add(listener);
    }

    public boolean isForeground() {
        return foreground;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        if (!foreground) {
            foreground = true;
            for (ForegroundListener listener : listeners) {
                listener.onForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
        if (startedCount <= 0 && !activity.isChangingConfigurations()) {
            startedCount = 0;
            foreground = false;
            for (ForegroundListener listener : listeners) {
                listener.onBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
