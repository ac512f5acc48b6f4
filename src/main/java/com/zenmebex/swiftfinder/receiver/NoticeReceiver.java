/*
 * Dispatches on the broadcast's action: the enable-Bluetooth action turns Bluetooth on through
 * CommonUtils, and the dismiss action passes the notification id to NotificationHelper.setMode.
 * Other actions are ignored.
 */
package com.zenmebex.swiftfinder.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenmebex.swiftfinder.util.CommonUtils;
import com.zenmebex.swiftfinder.util.NotificationHelper;

public class NoticeReceiver extends BroadcastReceiver {
    public NoticeReceiver() {
    }

    public static final String ACTION_ENABLE_BLUETOOTH = "com.zenmebex.swiftfinder.enable_bluetooth";
    public static final String ACTION_DISMISS_NOTIFICATION = "com.zenmebex.swiftfinder.dismiss_notification";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(ACTION_ENABLE_BLUETOOTH)) {
            CommonUtils.enableBluetooth();
        } else if (action.equals(ACTION_DISMISS_NOTIFICATION)) {
            String tag = intent.getStringExtra("tag");
            // The id falls back to 0 when the extra is absent.
            int id = intent.getIntExtra("notification_id", 0);
            NotificationHelper.getInstance(context).setMode(id);
        }
    }
}
