package com.zenmebex.bus_ble;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * Shows the notifications of tracked objects and schedules the parking expiry alerts.
 * <p>
 * The expiry alerts go off through AlarmManager and are shown by the app's
 * ExpiryTimeNotificationReceiver, which reads the "title", "message" and "objectId" extras. There
 * is one pending alert of each kind; scheduling replaces it and a time below 0 cancels it.
 */
public class DeviceNotifier {

    private static final String CHANNEL_ID = "zenOverseas";
    private static final String EXPIRY_RECEIVER = "com.zenmebex.swiftfinder.receiver.ExpiryTimeNotificationReceiver";
    private static final int REQUEST_EXPIRED = 1;
    private static final int REQUEST_ABOUT_TO_EXPIRE = 2;

    private final Context context;

    public DeviceNotifier(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Shows a notification under the object's id and the given notification id; tapping it opens
     * the app.
     */
    public void showNotification(int id, String title, String message, String objectId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID,
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, id, launch,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(objectId, id, builder.build());
    }

    public void clearNotification(String objectId, int id) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(objectId, id);
    }

    public void scheduleExpiredAlert(String title, String message, String objectId, long atMillis) {
        schedule(REQUEST_EXPIRED, title, message, objectId, atMillis);
    }

    public void scheduleAboutToExpireAlert(String title, String message, String objectId, long atMillis) {
        schedule(REQUEST_ABOUT_TO_EXPIRE, title, message, objectId, atMillis);
    }

    private void schedule(int requestCode, String title, String message, String objectId, long atMillis) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent().setClassName(context, EXPIRY_RECEIVER);
        intent.putExtra("title", title);
        intent.putExtra("message", message);
        intent.putExtra("objectId", objectId);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarmManager.cancel(pendingIntent);
        if (atMillis < 0) {
            pendingIntent.cancel();
            return;
        }
        alarmManager.set(AlarmManager.RTC_WAKEUP, atMillis, pendingIntent);
    }
}
