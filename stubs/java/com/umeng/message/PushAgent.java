/*
 * Stand-in for the Umeng SDK (com.umeng common, push, share with WeChat), which is not served from
 * Maven Central. Push, share and WeChat sign-in are not rebuilt: the stand-in lets the app run and
 * hands back values of its own making. Written for this project from its call sites.
 */
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.security.SecureRandom;

/**
 * Push registration. The device token is made here once (44 random characters) and kept in the
 * app's preferences, so it stays the same across starts. No messages arrive through it.
 */
public class PushAgent {

    private static final String PREFS = "umeng_push_standin";
    private static final String KEY_DEVICE_TOKEN = "device_token";
    private static final String TOKEN_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static PushAgent instance;

    private final Context context;
    private int notificationPlayLights;
    private int notificationPlaySound;
    private Class<? extends UmengMessageService> pushIntentServiceClass;

    private PushAgent(Context context) {
        this.context = context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context.getApplicationContext());
        }
        return instance;
    }

    public void setNotificationPlayLights(int mode) {
        notificationPlayLights = mode;
    }

    public void setNotificationPlaySound(int mode) {
        notificationPlaySound = mode;
    }

    /**
     * Hands the device token to the callback on the main thread.
     */
    public void register(final IUmengRegisterCallback callback) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_DEVICE_TOKEN, null);
        if (token == null) {
            SecureRandom random = new SecureRandom();
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < 44; i++) {
                builder.append(TOKEN_CHARS.charAt(random.nextInt(TOKEN_CHARS.length())));
            }
            token = builder.toString();
            prefs.edit().putString(KEY_DEVICE_TOKEN, token).apply();
        }
        final String deviceToken = token;
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(deviceToken));
    }

    /**
     * The service that would receive the messages.
     */
    public void setPushIntentServiceClass(Class<? extends UmengMessageService> clazz) {
        pushIntentServiceClass = clazz;
    }
}
