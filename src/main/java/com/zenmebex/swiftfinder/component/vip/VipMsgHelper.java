/*
 * Delivers a VIP activation message in one of two ways. While the screen is locked, the text goes
 * to the Bluetooth helper's state listener through notifyMessage. Otherwise it is shown in a
 * dialog, but only when the current activity is HaveCareForActivity, and confirming that dialog
 * opens NotificationPermissionActivity.
 */
package com.zenmebex.swiftfinder.component.vip;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

import com.zenmebex.bus_ble.BlueToothHelper;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.component.NotificationPermissionActivity;
import com.zenmebex.swiftfinder.util.CommonUtils;

public final class VipMsgHelper {

    public  static void activeVipMsg(final String msg) {
        if (CommonUtils.isScreenLocked()) {
            BlueToothHelper.getInstance().getStateListener().notifyMessage(msg);
        } else {
            Activity act = BlueToothHelper.getInstance().getAdapterListener().getCurrentActivity();
            if (act instanceof HaveCareForActivity) {
                // runOnUiThread lets callers invoke this from any thread. When another activity is
                // current, the message is not shown.
                act.runOnUiThread(()-> new AlertDialog.Builder(act)
                        .setMessage(msg)
                        .setPositiveButton(R.string.ok, (dialog, which) -> {
                            NotificationPermissionActivity.open(act);
                        })
                        .show());
            }
        }
    }
}
