package com.zenmebex.swiftfinder;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmebex.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a run, as Android would do it: the backend stand-in on this machine (its
 * URLs handed to the app through the system properties the app reads), the launcher intent, and
 * the activities and services the app starts, each created and brought up in turn.
 */
public final class AppHost {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private ActivityController<? extends Activity> resumed;

    /**
     * Starts the backend stand-in once per run and points the app at it through the system
     * properties it reads; call before the app is created. The server outlives each test's
     * sandbox, so it is kept in the JVM's properties and reached by reflection.
     */
    public static synchronized Object server() {
        Object server = System.getProperties().get("stub.server");
        if (server == null) {
            try {
                StubServer started = StubServer.start();
                System.setProperty("api.base.url", started.apiBaseUrl());
                System.setProperty("websocket.url", started.webSocketUrl());
                System.setProperty("google.check.url", started.probeUrl());
                System.getProperties().put("stub.server", started);
                server = started;
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /**
     * Calls one of the backend stand-in's test hooks (e.g. "setVipLevel"), by name, since the
     * server object belongs to the sandbox that started it.
     */
    public static Object serverHook(String name, Object... args) {
        Object server = server();
        for (java.lang.reflect.Method m : server.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                try {
                    return m.invoke(server, args);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalArgumentException(name);
    }

    /** The backend's base URL. */
    public static String apiBaseUrl() {
        server();
        return System.getProperty("api.base.url");
    }

    /**
     * The state a signed-in user left behind: the tutorial seen and the WeChat sign-in done (the
     * backend knows the account; the app holds its token, as WxLoginActivity stores it).
     */
    public static Peer signedIn(String uid, String name) {
        Peer me = Peer.signIn(uid, name);
        com.zenmebex.base_core.preference.PreferenceHelper.getInstance(app()).putBoolean("new_feature_view", false);
        com.zenmebex.base_core.preference.PreferenceHelper.getInstance(app()).put("login_origin", 1);
        com.zenmebex.base_model.database.UserProfile profile =
                com.zenmebex.base_model.DataModel.getInstance().getUserHelper().getUserInfo();
        profile.setUserAuthToken(me.token);
        profile.setUserName(name);
        com.zenmebex.base_model.DataModel.getInstance().getUserHelper().save(profile);
        return me;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Launches the activity that answers MAIN/LAUNCHER, as a tap on the app's icon does. */
    public Activity launch() {
        if (Boolean.getBoolean("fast.log")) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
        }
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app().getPackageName());
        ResolveInfo info = app().getPackageManager().resolveActivity(intent, 0);
        intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        return start(intent);
    }

    /** Creates, starts and resumes the activity the intent names. */
    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            stack.add(controller);
            controller.setup();
            resumed = controller;
            idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Lets the given time pass on the main looper, in steps that leave background work time to
     * post back, and brings up every activity and service the app started meanwhile; returns the
     * activity on top.
     */
    public Activity run(Duration time) {
        for (long passed = 0; passed < time.toMillis(); passed += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            followStarts();
            sleep(10);
        }
        settle();
        return top();
    }

    /**
     * Waits (in real time, without moving the app's clock) until the backend has answered every
     * call and its answers have reached the main looper, however slow the machine is.
     */
    private void settle() {
        long end = System.currentTimeMillis() + 20_000;
        while (!(Boolean) serverHook("quietFor", 300L) && System.currentTimeMillis() < end) {
            idle();
            followStarts();
            sleep(20);
        }
        idle();
        followStarts();
    }

    /** Runs the main looper until the condition holds (background work posts back to it). */
    public Activity waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out on " + describe(top()));
            }
            idle();
            followStarts();
            sleep(20);
        }
        return top();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void followStarts() {
        ShadowApplication shadow = shadowOf(app());
        Intent service;
        while ((service = shadow.getNextStartedService()) != null) {
            startService(service);
        }
        List<Intent> started = new ArrayList<>();
        for (Intent newest; (newest = shadow.getNextStartedActivity()) != null; ) {
            started.add(0, newest); // the shadow hands back the newest first; Android starts them in order
        }
        for (Intent next : started) {
            if (next.getComponent() == null) {
                ResolveInfo info = app().getPackageManager().resolveActivity(next, 0);
                if (info == null || !info.activityInfo.packageName.equals(app().getPackageName())) {
                    continue; // another app's screen (settings, dialer, share sheet)
                }
                next.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
            }
            if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                for (ActivityController<? extends Activity> c : stack) {
                    if (!c.get().isFinishing()) {
                        c.get().finish();
                    }
                }
            }
            if (resumed != null) {
                resumed.pause();
            }
            start(next);
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing()) {
                stack.remove(i);
                if (c.get().isResumed()) {
                    c.pause(); // one that another screen covered is paused already
                }
                c.stop().destroy();
                resumed = c == resumed ? null : resumed;
            }
        }
        ActivityController<? extends Activity> top = stackTop();
        if (top != null && top != resumed) {
            top.restart().resume();
            resumed = top;
        }
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        if (intent.getComponent() == null) {
            ResolveInfo info = app().getPackageManager().resolveService(intent, 0);
            if (info == null || !info.serviceInfo.packageName.equals(app().getPackageName())) {
                return; // another app's service
            }
            intent.setComponent(new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name));
        }
        try {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            Robolectric.buildService(type, intent).create().startCommand(0, 1);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private ActivityController<? extends Activity> stackTop() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /**
     * The home key: the screen in front is paused and stopped and the app is told its UI is
     * hidden; it runs in the background until the next run or waitFor brings it back.
     */
    public void home() {
        if (resumed != null) {
            resumed.pause().stop();
            resumed = null;
        }
        app().onTrimMemory(android.content.ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        idle();
    }

    public Activity top() {
        ActivityController<? extends Activity> c = stackTop();
        return c == null ? null : c.get();
    }

    /** The screen as the user sees it: the activity's name and its visible texts. */
    public static String describe(Activity activity) {
        if (activity == null) {
            return "(no screen)";
        }
        StringBuilder texts = new StringBuilder(activity.getClass().getSimpleName());
        collect(activity.getWindow().getDecorView(), texts);
        return texts.toString();
    }

    /** The visible texts on the screen, for assertions. */
    public static String texts(Activity activity) {
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        return texts.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.append(" | ").append(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
