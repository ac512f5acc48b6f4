/*
 * Handles a voice search intent by matching the spoken query against the names of known Bluetooth
 * devices. For a search action it connects the first matching device and opens the main screen
 * with that device's detail page on top; with no match it shows a toast and opens the splash
 * screen. It finishes after either outcome, and it reports page resume and pause to the event
 * tracker.
 */
package com.zenmebex.swiftfinder.component;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import com.zenmebex.bus_ble.BlueToothHelper;
import com.zenmebex.bus_ble.ble.BleDevice;
import com.zenmebex.swiftfinder.component.devicedetail.ThingDetailActivity;
import com.zenmebex.swiftfinder.component.main.MainActivity;
import com.zenmebex.swiftfinder.util.EventTracker;

import java.util.List;

@TargetApi(Build.VERSION_CODES.M)
public class VoiceActivity extends Activity {
    private static final String TAG = "VoiceActivity";

    @Override
    protected void onResume() {
        super.onResume();
        final Intent intent = getIntent();
        final String action = intent.getAction();
        if ("com.google.android.gms.actions.SEARCH_ACTION".equals(action)) {
            final String query = intent.getStringExtra(SearchManager.QUERY);
            doSomeThing(query);
        }
        EventTracker.onPageResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventTracker.onPagePause(this);
    }

    // Finds the device whose name matches the spoken query and opens its detail page.
    private void doSomeThing(String query) {
        EventTracker.trackEvent("click_status", TAG, "googleVoice", "start");
        List<BleDevice> bleDeviceList = BlueToothHelper.getInstance().getBleObjects();
        // Names are compared case-insensitively with an exact match, and the first matching device
        // wins.
        for (BleDevice device : bleDeviceList) {
            if (device.getNearbyModel().getProfile().getObjectName().toLowerCase().equals(query.toLowerCase())) {
                device.connect();
                EventTracker.trackEvent("click_status", TAG, "googleVoice", "success");
                // Starting both intents together puts MainActivity under the detail page, so Back
                // leads to the main screen.
                startActivities(new Intent[]{MainActivity.getIntent(this),
                        ThingDetailActivity.openIntent(this, device.getObjectId())});
                finish();
                return;
            }
        }
        EventTracker.trackEvent("click_status", TAG, "googleVoice", "failure");
        Toast.makeText(this, query + " is not found!", Toast.LENGTH_SHORT).show();
        // An unmatched query sends the user through the normal startup routing.
        startActivity(new Intent(this, SplashActivity.class));
        finish();
    }
}
