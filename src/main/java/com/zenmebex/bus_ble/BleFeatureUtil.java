package com.zenmebex.bus_ble;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.zenmebex.base_model.DataModel;

import java.util.Locale;

/**
 * Checks of the phone: Bluetooth support, maker, and the layout direction of the language.
 */
public class BleFeatureUtil {

    public static boolean isLeSupported() {
        Context context = DataModel.getInstance().getContext();
        return context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public static boolean isBluetoothAvailable() {
        return BluetoothAdapter.getDefaultAdapter() != null;
    }

    public static boolean isHuawei() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) || "honor".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * A Huawei phone on Android 8 or later, where EMUI 8 and later stop background apps unless
     * the user allows them.
     */
    public static boolean isHuaweiV8() {
        return isHuawei() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean isXiaomi() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isRtlLanguage() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Rows that pair text with a switch stay left-to-right in right-to-left languages.
     */
    public static boolean needsLtrLayout() {
        return isRtlLanguage();
    }
}
