/*
 * Turns a broadcast carrying title, message and objectId extras into a system notification that
 * opens ParkingDetailsActivity for that object when tapped. onReceive only unpacks the extras;
 * showExpiryNotification builds and posts the notification.
 */
package com.zenmebex.swiftfinder.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.component.devicedetail.ParkingDetailsActivity;

public class ExpiryTimeNotificationReceiver extends BroadcastReceiver {
    public ExpiryTimeNotificationReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String title = intent.getStringExtra("title");
        String message = intent.getStringExtra("message");
        String objectId = intent.getStringExtra("objectId");
        showExpiryNotification(context, objectId, title, message);
    }

    private void showExpiryNotification(Context context, String objectId, String title, String message) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // On Android 8.0 and later, a notification posted to a channel that does not exist is not
        // shown, so the channel is created first. ForegroundService uses the same channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel("zenOverseas", "zenOverseas", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(mChannel);
        }
        Intent intent = new Intent(context, ParkingDetailsActivity.class);
        intent.putExtra("parking_details_activity_ble_object", objectId);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "zenOverseas");
        // With FLAG_CANCEL_CURRENT and the fixed request code 0, a new expiry notice replaces any
        // earlier pending intent, so a tap opens the latest objectId.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(message)
                .setTicker(message)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        Notification notification = builder.build();
        // Because the id is fixed at 110, a later expiry notice replaces the one still shown
        // instead of adding a second.
        notificationManager.notify(110, notification);
    }
}
