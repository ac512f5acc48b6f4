/*
 * Stand-in for the Umeng SDK (com.umeng common, push, share with WeChat), which is not served from
 * Maven Central. Push, share and WeChat sign-in are not rebuilt: the stand-in lets the app run and
 * hands back values of its own making. Written for this project from its call sites.
 */
package com.umeng.commonsdk.statistics.common;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;

/**
 * Device identifiers as the platform reports them.
 */
public class DeviceConfig {

    private DeviceConfig() {
    }

    public static String getDeviceIdForGeneral(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getMac(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi.getConnectionInfo().getMacAddress();
    }
}
