/*
 * Stand-in for the Umeng SDK (com.umeng common, push, share with WeChat), which is not served from
 * Maven Central. Push, share and WeChat sign-in are not rebuilt: the stand-in lets the app run and
 * hands back values of its own making. Written for this project from its call sites.
 */
package com.umeng.commonsdk;

import android.content.Context;

/**
 * Keeps the keys the app starts the SDK with.
 */
public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private static boolean logEnabled;
    private static String appKey;
    private static String channel;

    private UMConfigure() {
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void init(Context context, String appkey, String channelName, int deviceType, String pushSecret) {
        appKey = appkey;
        channel = channelName;
    }
}
