/*
 * Base for tutorial screens: it holds a device id, a flag for arrival from a parking-detail screen
 * and a BLE device for subclasses to fill, plus two extra-key constants. skipAllTutorials ends the
 * flow. When notifications are off for the app, it opens the permission screen with mDeviceId;
 * otherwise it opens the main screen. In both cases it finishes this activity.
 */
package com.zenmebex.swiftfinder.component.partner;

import android.support.v4.app.NotificationManagerCompat;

import com.zenmebex.bus_ble.ble.BleDevice;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseActivity;
import com.zenmebex.swiftfinder.component.main.MainActivity;
import com.zenmebex.swiftfinder.component.partner.tutorials.PermissionActivity;

public abstract class BaseTutorialsActivity extends BaseActivity {
    protected static final String OBJECT_ID = "objectId";
    protected static final String FROM_PARKING_DETAIL_ACTIVITY =
            "from_parking_detail_activity";
    protected String mDeviceId;
    protected boolean fromParkingDetailActivity;
    protected BleDevice bleDevice;

    protected void skipAllTutorials() {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        if (!notificationManager.areNotificationsEnabled()) {
            PermissionActivity
                    .open(this, getString(R.string.tutorials_grant_notification), false, mDeviceId);
            finish();
        } else {
            MainActivity.open(this);
            finish();
        }
    }

}
