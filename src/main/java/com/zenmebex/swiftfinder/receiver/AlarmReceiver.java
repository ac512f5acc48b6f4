package com.zenmebex.swiftfinder.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenmebex.swiftfinder.service.ForegroundService;

/**
 * The minute alarm set by ForegroundService: hands the tick to the service, which counts the
 * foreground time, keeps the live-location socket up and sets the next alarm.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(context, ForegroundService.class);
        service.setAction("com.swiftfinder.receiver.forgroundTime");
        context.startService(service);
    }
}
