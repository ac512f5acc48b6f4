/*
 * Receives device and server events through the DeviceCallback methods and shows each one as a
 * system notification or as an in-app dialog on the current top activity. Most event methods first
 * call shouldSuppressNotification. A locked screen, a backgrounded app, or a missing or finishing
 * top activity leads to a notification whose tap opens the matching screen; otherwise a dialog is
 * built on the UI thread. Mute choices made in the dialogs become absolute deadlines stored per
 * object, and cancelAlert or updateAlert must set the shared objectId field before
 * muteVoltageUntil reads it. Notifications are keyed by fixed ids, some with a tag, which the
 * cancel methods reuse, and expiry alarms are scheduled through AlarmManager.
 */
package com.zenmebex.swiftfinder.util;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.zenmebex.base_core.preference.PreferenceHelper;
import com.zenmebex.base_model.DataModel;
import com.zenmebex.base_model.event.AddActionSuccessAction;
import com.zenmebex.base_model.model.FakeCallShowModel;
import com.zenmebex.base_model.model.MsgModel;
import com.zenmebex.base_model.util.UpdateAndSyncApiUtil;
import com.zenmebex.bus_ble.BlueToothHelper;
import com.zenmebex.bus_ble.callback.DeviceCallback;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.SFApplication;
import com.zenmebex.swiftfinder.component.SplashActivity;
import com.zenmebex.swiftfinder.component.camouflage.FakeCallPhoneActivity;
import com.zenmebex.swiftfinder.component.camouflage.FakeCallWeChatActivity;
import com.zenmebex.swiftfinder.component.devicedetail.ParkingDetailsActivity;
import com.zenmebex.swiftfinder.component.devicedetail.ThingDetailActivity;
import com.zenmebex.swiftfinder.component.family.MsgDialog;
import com.zenmebex.swiftfinder.component.main.MainActivity;
import com.zenmebex.swiftfinder.component.newdiscovery.HelpActivity;
import com.zenmebex.swiftfinder.component.partner.tutorials.EditTagActivity;
import com.zenmebex.swiftfinder.component.partner.tutorials.charger.AddCarChargerActivity;
import com.zenmebex.swiftfinder.dialog.RingingPhoneDialog;
import com.zenmebex.swiftfinder.dialog.VoltageWarningDialog;
import com.zenmebex.swiftfinder.receiver.ExpiryTimeNotificationReceiver;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * A single process-wide instance, kept in a static field, serves every callback with one
 * application context and one NotificationManager.
 */
public class NotificationHelper implements DeviceCallback {
    /**
     * Mute offsets in milliseconds that muteObjectUntil adds to the current time: 10 minutes is
     * 1000*60*10 = 600,000 ms and 3 hours is 10,800,000 ms. MUTE_NONE adds nothing, so the stored
     * mute time equals now.
     */
    public static final long MUTE_10_MINUTES = 1000 * 60 * 10;
    public static final long MUTE_30_MINUTES = 1000 * 60 * 30;
    public static final long MUTE_1_HOUR = 1000 * 60 * 60 * 1;
    public static final long MUTE_3_HOURS = 1000 * 60 * 60 * 3;
    public static final long MUTE_NONE = 0;
    private static NotificationHelper instance;
    private Context context;
    private NotificationManager notificationManager;
    /**
     * Object id from the most recent cancelAlert or updateAlert call. muteVoltageUntil builds its
     * preference key from this field, so a voltage mute applies to whichever object was alerted
     * last.
     */
    private String objectId;

    /**
     * Called only from getInstance with the application context, so the singleton does not keep an
     * activity reference.
     */
    private NotificationHelper(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context
                .NOTIFICATION_SERVICE);
    }

    /**
     * Creates the instance once under a class-level lock; later calls ignore their context
     * argument and return the first instance.
     */
    public static NotificationHelper getInstance(Context context) {
        synchronized (NotificationHelper.class) {
            if (instance == null)
                instance = new NotificationHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * True while the lock screen restricts input, which is one of the conditions that routes
     * events to system notifications.
     */
    private boolean isKeyguardLocked() {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager.inKeyguardRestrictedInputMode();
    }

    /**
     * True means the user cannot see an in-app dialog right now, so callers post a system
     * notification instead. False means the top activity read here was non-null and still alive;
     * the callers' else branches rely on that when they call activity.runOnUiThread.
     */
    private boolean shouldSuppressNotification() {
        Activity activity = BlueToothHelper.getInstance().getAdapterListener().getTopActivity();
        boolean inBackground = BlueToothHelper.getInstance().getAdapterListener().isInBackground();
        return isKeyguardLocked() || inBackground || activity == null || activity.isFinishing()
                || activity.isDestroyed();
    }

    /**
     * When suppressed, posts under the caller's notificationType id and opens MainActivity on tap;
     * otherwise shows a plain OK dialog. In the Seek app the given message is always replaced by
     * the Bluetooth-off string.
     */
    @Override
    public void sendNotification(int notificationType, String title, String message) {
        final Activity activity = BlueToothHelper.getInstance().getAdapterListener().getTopActivity();
        if (CommonUtils.isSeekApp()) {
            message = SFApplication.getAppContext().getString(R.string.bluetooth_off);
        }
        // An effectively final copy, so the Runnable can capture the message after it may have
        // been replaced.
        final String text = message;
        if (shouldSuppressNotification()) {
            Intent intent = MainActivity.getIntent(SFApplication.getAppContext());
            postNotification(SFApplication.getAppContext(), intent, notificationType, title,
                    text);
        } else {
            // On the help screen the event is dropped entirely: no dialog and no notification.
            if (activity instanceof HelpActivity) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(activity)
                            .setTitle(title)
                            .setMessage(text)
                            .setPositiveButton(R.string.okay, null)
                            .show();
                }
            });
        }
    }

    /**
     * The notification is tagged with objectId, so alerts with the same action id for different
     * objects coexist and setDeviceState(objectId, action) can cancel one of them. The dialog's
     * View button uses SINGLE_TOP, so a ThingDetailActivity already on top is reused instead of
     * stacked.
     */
    @Override
    public void notifyAlert(int action, String title, String message, final String objectId) {
        final Activity activity = BlueToothHelper.getInstance().getAdapterListener().getTopActivity();
        if (shouldSuppressNotification()) {
            Intent intentAlert = new Intent(SFApplication.getAppContext(),
                    ThingDetailActivity.class);
            intentAlert.putExtra("objectId", objectId);
            intentAlert.putExtra("is_from_notification", true);
            postNotificationWithTag(SFApplication.getAppContext(), intentAlert, objectId, action,
                    title, message);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(activity)
                            .setTitle(title)
                            .setMessage(message)
                            .setPositiveButton(R.string.view, (dialog, which) -> {
                                Intent intent = new Intent(activity, ThingDetailActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.putExtra("objectId", objectId);
                                intent.putExtra("is_from_notification", true);
                                activity.startActivity(intent);
                            })
                            .setNegativeButton(R.string.close, null)
                            .show();
                }
            });
        }
    }

    /**
     * Schedules an exact wake-up broadcast to ExpiryTimeNotificationReceiver at longTime
     * (wall-clock ms), carrying the id, name and time text. Request code 175 with
     * FLAG_UPDATE_CURRENT matches any earlier PendingIntent from this method because extras are
     * ignored in the match. A new call therefore replaces the previous alarm, whatever the
     * objectId.
     */
    @Override
    public void recordEvent(String objectId, String name, String time, long longTime) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(SFApplication.getAppContext(), ExpiryTimeNotificationReceiver.class);
        alarmIntent.putExtra("objectId", objectId);
        alarmIntent.putExtra("title", name);
        alarmIntent.putExtra("message", time);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(SFApplication.getAppContext(), 175, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, longTime, pendingIntent);
        // A negative time is the cancel signal. The PendingIntent just registered is canceled and
        // removed from AlarmManager, which also clears any earlier alarm under request code 175.
        if (longTime < 0) {
            pendingIntent.cancel();
            alarmManager.cancel(pendingIntent);
        }
    }

    /**
     * Same scheme as recordEvent but with request code 222, so timed events and plain events keep
     * separate alarm slots and never replace each other.
     */
    @Override
    public void recordTimedEvent(String objectId, String name, String time, long longTime) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(SFApplication.getAppContext(), ExpiryTimeNotificationReceiver.class);
        alarmIntent.putExtra("objectId", objectId);
        alarmIntent.putExtra("title", name);
        alarmIntent.putExtra("message", time);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(SFApplication.getAppContext(), 222, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, longTime, pendingIntent);
        if (longTime < 0) {
            pendingIntent.cancel();
            alarmManager.cancel(pendingIntent);
        }
    }

    /**
     * Parking alert: both the notification tap and the dialog's View button lead to
     * ParkingDetailsActivity for objectId. The notification is untagged with the action as its id,
     * so a later alert with the same action replaces it.
     */
    @Override
    public void showAlarm(int action, String title, String message, final String objectId) {
        final Activity activity = BlueToothHelper.getInstance().getAdapterListener().getTopActivity();
        if (shouldSuppressNotification()) {
            Intent intentAlert = new Intent(SFApplication.getAppContext(),
                    ParkingDetailsActivity.class);
            intentAlert.putExtra("parking_details_activity_ble_object", objectId);
            intentAlert.putExtra("is_from_notification", true);
            postNotification(SFApplication.getAppContext(), intentAlert, action,
                    title, message);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(activity)
                            .setTitle(title)
                            .setMessage(message)
                            .setPositiveButton(R.string.view, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ParkingDetailsActivity.open(activity, objectId);

                                }
                            })
                            .setNegativeButton(R.string.close, null)
                            .show();
                }
            });
        }
    }

    /**
     * Voltage warning with mute choices. objectId is stored in the field first because the
     * dialog's handlers call muteVoltageUntil, which reads the field rather than a parameter.
     */
    @Override
    public void cancelAlert(int action, String title, String message, final String objectId) {
        final Activity activity = BlueToothHelper.getInstance().getAdapterListener().getTopActivity();
        this.objectId = objectId;
        if (shouldSuppressNotification()) {
            Intent intentAlert = new Intent(SFApplication.getAppContext(),
                    ParkingDetailsActivity.class);
            intentAlert.putExtra("is_from_notification", true);
            intentAlert.putExtra("parking_details_activity_ble_object", objectId);
            postNotification(SFApplication.getAppContext(), intentAlert, action,
                    title, message);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Item order matters because the click handler maps positions to actions. On
                    // the charger setup screen the view entry is left out, which shifts every
                    // later position down by one.
                    List<String> isCancel = new ArrayList<>();
                    if (!(activity instanceof AddCarChargerActivity)) {
                        isCancel.add(activity.getString(R.string.voltage_view));
                    }
                    isCancel.add(activity.getString(R.string.mute_1_day));
                    isCancel.add(activity.getString(R.string.mute_1_month));
                    isCancel.add(activity.getString(R.string.mute_1_year));
                    isCancel.add(activity.getString(R.string.mute_forever));
                    isCancel.add(activity.getString(R.string.close));
                    VoltageWarningDialog dialog = new VoltageWarningDialog(activity, isCancel, title, message);
                    dialog.setOnItemClickListener((parent, view, position, id) -> {
                        // Positions here are 0 view, 1 day, 2 month, 3 year and 4 forever; 5 is
                        // Close and falls to default without writing a mute. For example, tapping
                        // the month entry stores now + 2,592,000,000 ms.
                        if (!(activity instanceof AddCarChargerActivity)) {
                            switch (position) {
                                case 0:
                                    // 点击语音检测，且不在语音检测界面，直接跳到语音检测界面
                                    if (activity instanceof ParkingDetailsActivity) {
                                        dialog.dismiss();
                                    } else {
                                        ParkingDetailsActivity.open(activity, objectId);
                                    }
                                    break;
                                case 1:
                                    // One day is 86,400,000 ms, which still fits in an int. The
                                    // month and year products need the long literal because 30
                                    // days (2,592,000,000 ms) exceeds Integer.MAX_VALUE.
                                    muteVoltageUntil(1000 * 60 * 60 * 24);
                                    break;
                                case 2:
                                    muteVoltageUntil(1000L * 60 * 60 * 24 * 30);
                                    break;
                                case 3:
                                    muteVoltageUntil(1000L * 60 * 60 * 24 * 365);
                                    break;
                                case 4:
                                    // -1 is stored unchanged and marks a permanent mute.
                                    muteVoltageUntil(-1);
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            // 因为没有语音检测，所以在下标上做了区分，看起来还是一样的
                            // 有语音检测文字提示，实际上少了语音检测的选项
                            switch (position) {
                                // Close sits at position 4 here and, like Close on the other list,
                                // writes nothing.
                                case 0:
                                    muteVoltageUntil(1000 * 60 * 60 * 24);
                                    break;
                                case 1:
                                    muteVoltageUntil(1000L * 60 * 60 * 24 * 30);
                                    break;
                                case 2:
                                    muteVoltageUntil(1000L * 60 * 60 * 24 * 365);
                                    break;
                                case 3:
                                    muteVoltageUntil(-1);
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                    dialog.show();

                }
            });
        }
    }

    /**
     * Returns true exactly when events would be posted as system notifications rather than shown
     * as dialogs.
     */
    @Override
    public boolean isReady() {
        return shouldSuppressNotification();
    }

    /**
     * @param time Time in milliseconds to extend the mute, or -1 to mute forever
     */
    private void muteVoltageUntil(long time) {
        // The key is per object and comes from the objectId field. The stored value is an absolute
        // epoch time: a one-day mute at now = T stores T + 86,400,000, while -1 is kept as -1. The
        // current top activity serves as the context for the preferences.
        String key = "mute_voltage_unhealthy_notification_until_date_" + objectId;
        PreferenceHelper.getInstance(BlueToothHelper.getInstance().getAdapterListener().getTopActivity()).putLong
                (key, time == -1 ? -1
                        : System.currentTimeMillis() + time);
    }

    /**
     * Cancels only the untagged notification with this id; notifications posted with a tag need
     * setDeviceState.
     */
    @Override
    public void setMode(int action) {
        notificationManager.cancel(action);
    }


    /**
     * Cancels the notification posted under this tag and id, such as one from notifyAlert or
     * showMessage.
     */
    @Override
    public void setDeviceState(String name, int action) {
        notificationManager.cancel(name, action);
    }

    @Override
    public boolean isConnected() {
        return true;
    }

    /**
     * Removes every notification this app has posted, tagged or not.
     */
    @Override
    public void stop() {
        notificationManager.cancelAll();
    }

    /**
     * Community find alert. An empty title or message falls back to default strings, with
     * parkingLotNumber formatted into the body; the notification uses the alert_body string and
     * the dialog uses alert_message. The fixed id 111 makes a newer alert replace an older one,
     * and the extra here is the string "true" under fromNotification rather than the boolean used
     * elsewhere.
     */
    @Override
    public void sendText(String objectId, String parkingLotNumber, String title, String message) {
        final Activity activity = BlueToothHelper.getInstance().getAdapterListener().getTopActivity();
        if (shouldSuppressNotification()) {
            String titleNotification = title;
            if (TextUtils.isEmpty(title)) {
                titleNotification = SFApplication.getAppContext()
                        .getString(R.string.reminder);
            }
            String messageNotification = message;
            if (TextUtils.isEmpty(message)) {
                messageNotification = SFApplication.getAppContext()
                        .getString(R.string.lost_item_was_found_by_community_alert_body,
                                parkingLotNumber);
            }
            Intent intentAlert = new Intent(SFApplication.getAppContext(),
                    ThingDetailActivity.class);
            intentAlert.putExtra("objectId", objectId);
            intentAlert.putExtra("fromNotification", "true");
            postNotification(SFApplication.getAppContext(), intentAlert, 111,
                    titleNotification, messageNotification);
        } else {
            String finalTitle = title;
            String finalMessage = message;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Not cancelable, so the user has to choose View or Cancel.
                    new AlertDialog.Builder(activity)
                            .setTitle(TextUtils.isEmpty(finalTitle) ? SFApplication.getAppContext()
                                    .getString(R.string.reminder) : finalTitle)
                            .setCancelable(false)
                            .setMessage(TextUtils.isEmpty(finalMessage) ? SFApplication.getAppContext()
                                    .getString(R.string
                                    .lost_item_was_found_by_community_alert_message,
                                            parkingLotNumber) : finalMessage)
                            .setPositiveButton(R.string.view, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // When the detail screen is already showing, share data is
                                    // refreshed in place instead of starting another copy of the
                                    // activity.
                                    if (activity instanceof ThingDetailActivity) {
                                        // UPDATE ONLY
                                        UpdateAndSyncApiUtil.getInstance().queryObjectShare
                                                (objectId);
                                        dialog.dismiss();
                                        return;
                                    }
                                    Intent intent = new Intent(activity, ThingDetailActivity
                                            .class);
                                    intent.putExtra("objectId", objectId);
                                    activity.startActivity(intent);
                                }
                            })
                            .setNegativeButton(R.string.cancel, null)
                            .show();
                }
            });
        }
    }

    /**
     * Acts only in the background: posts fixed id 10 with the key followed by the
     * ringing-your-phone text, priority 2 (PRIORITY_MAX) and no tap action. In the foreground
     * nothing is shown.
     */
    @Override
    public void removeDevice(String key) {
        if (BlueToothHelper.getInstance().getAdapterListener().isInBackground()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_DEFAULT; //Set the importance level
                NotificationChannel notificationChannel = new NotificationChannel("zenOverseas", "zenOverseas", importance);
                notificationManager.createNotificationChannel(notificationChannel);
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(BlueToothHelper.getInstance().getContext2(), "zenOverseas")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(BlueToothHelper.getInstance().getContext2().getString(R.string.reminder))
                    .setContentText(key + BlueToothHelper.getInstance().getContext2().getString(R.string.ringing_your_phone))
                    .setPriority(2)
                    .setTicker(key + BlueToothHelper.getInstance().getContext2().getString(R.string.ringing_your_phone))
                    .setAutoCancel(true)
                    .setContentIntent((PendingIntent) null);

            notificationManager.notify(10, builder.build());
        }
    }

    /**
     * Like cancelAlert, records objectId in the field, although the dialog itself receives
     * objectId directly.
     */
    @Override
    public void updateAlert(final int action, final String title, final String message,
                            final String objectId) {
        final Activity activity = BlueToothHelper.getInstance().getAdapterListener().getTopActivity();
        this.objectId = objectId;
        if (shouldSuppressNotification()) {
            Intent intentAlert = new Intent(SFApplication.getAppContext(),
                    ThingDetailActivity.class);
            intentAlert.putExtra("is_from_notification", true);
            intentAlert.putExtra("objectId", objectId);
            postNotification(SFApplication.getAppContext(), intentAlert, action, title, message);
        } else {
            activity.runOnUiThread(() -> showTagMuteDialog(activity, title, message, objectId));
        }
    }

    /**
     * On EditTagActivity the View entry is omitted, so positions 0 to 3 are the four mute lengths
     * and 4 is Close. Elsewhere 0 is View, 1 to 4 are the mute lengths and 5 is Close.
     */
    private void showTagMuteDialog(Activity activity, String title, String message, String objectId) {
        List<String> isCancel = new ArrayList<>();
        if (activity instanceof EditTagActivity) {
            isCancel.add(activity.getString(R.string.tag_mute_ten_mins));
            isCancel.add(activity.getString(R.string.tag_mute_thirty_mins));
            isCancel.add(activity.getString(R.string.tag_mute_one_hour));
            isCancel.add(activity.getString(R.string.tag_mute_three_hours));
            isCancel.add(activity.getString(R.string.close));
        } else {
            isCancel.add(activity.getString(R.string.voltage_view));
            isCancel.add(activity.getString(R.string.tag_mute_ten_mins));
            isCancel.add(activity.getString(R.string.tag_mute_thirty_mins));
            isCancel.add(activity.getString(R.string.tag_mute_one_hour));
            isCancel.add(activity.getString(R.string.tag_mute_three_hours));
            isCancel.add(activity.getString(R.string.close));
        }
        VoltageWarningDialog dialog = new VoltageWarningDialog(activity, isCancel, title, message);
        dialog.setOnItemClickListener((parent, v, position, id) -> {
            if (activity instanceof EditTagActivity) {
                switch (position) {
                    case 0:
                        muteObjectUntil(objectId, MUTE_10_MINUTES);
                        break;
                    case 1:
                        muteObjectUntil(objectId, MUTE_30_MINUTES);
                        break;
                    case 2:
                        muteObjectUntil(objectId, MUTE_1_HOUR);
                        break;
                    case 3:
                        muteObjectUntil(objectId, MUTE_3_HOURS);
                        break;
                    // Close on the edit screen writes MUTE_NONE, which sets the mute time to now
                    // and uploads it.
                    case 4:
                        muteObjectUntil(objectId, MUTE_NONE);
                        break;
                    default:
                        break;
                }
            } else {
                switch (position) {
                    case 0:
                        // Open the item's details and clear its mute time
                        if (activity instanceof ThingDetailActivity) {
                            dialog.dismiss();
                        } else {
                            ThingDetailActivity.open(activity, objectId);
                        }
                        // Runs whether or not the detail screen was opened, so viewing also
                        // uploads a mute time of now.
                        muteObjectUntil(objectId, MUTE_NONE);
                        break;
                    case 1:
                        muteObjectUntil(objectId, MUTE_10_MINUTES);
                        break;
                    case 2:
                        muteObjectUntil(objectId, MUTE_30_MINUTES);
                        break;
                    case 3:
                        muteObjectUntil(objectId, MUTE_1_HOUR);
                        break;
                    case 4:
                        muteObjectUntil(objectId, MUTE_3_HOURS);
                        break;
                    default:
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * When suppressed, posts fixed id 121 opening MainActivity and drops params, so the confirm
     * handling in handleDeleteConfirm runs only from the foreground dialog.
     */
    @Override
    public void sendNotice(String id, String newNoticeTitle, String newNoticeContent, String
            params) {
        Activity activity = BlueToothHelper.getInstance().getAdapterListener().getTopActivity();
        if (shouldSuppressNotification()) {
            String title = newNoticeTitle;
            String message = newNoticeContent;
            Intent intentAlert = MainActivity.getIntent(SFApplication.getAppContext());
            intentAlert.putExtra("fromNotification", "true");
            postNotification(SFApplication.getAppContext(), intentAlert, 121, title, message);
        } else {
            activity.runOnUiThread(() -> showConfirmDialog(activity, newNoticeTitle, newNoticeContent, params, id));

        }
    }

    /**
     * OK is the only way out, since the dialog cannot be canceled.
     */
    private static void showConfirmDialog(Activity activity, String newNoticeTitle, String newNoticeContent, String params, String id) {
        new AlertDialog.Builder(activity)
                .setTitle(newNoticeTitle)
                .setMessage(newNoticeContent)
                .setCancelable(false)
                .setPositiveButton(R.string.okay, (dialog, which) -> handleDeleteConfirm(params, id, activity, dialog, which)).show();
    }

    private static void handleDeleteConfirm(String params, String id, Activity activity, DialogInterface dialog, int which) {
        // For types "1" and "2" only refresh the share state; otherwise remove the object locally
        if (TextUtils.equals(params, "1") || TextUtils.equals(params, "2")) {
            //UPDATE ONLY
            UpdateAndSyncApiUtil.getInstance().queryObjectShare(id);
            EventBus.getDefault().post(new AddActionSuccessAction());
            UpdateAndSyncApiUtil.getInstance().syncObject();
            return;
        }
        // An empty id stops here, before any sync or delete.
        if (TextUtils.isEmpty(id)) return;
        // Order: sync, then delete the local object and its external data, then post
        // AddActionSuccessAction so listeners refresh. An open detail screen is finished last,
        // whichever object it shows.
        UpdateAndSyncApiUtil.getInstance().syncObject();
        DataModel.getInstance().getSfObjectHelper().deleteObject(id);
        DataModel.getInstance().getExternalUtils().cleanUpById(id);
        EventBus.getDefault().post(new AddActionSuccessAction());
        if (activity instanceof ThingDetailActivity ||
                activity instanceof ParkingDetailsActivity) {
            activity.finish();
        }
    }

    /**
     * Alexa ringing the phone: in the background, posts fixed id 321 with a flag extra for
     * MainActivity; in the foreground, shows RingingPhoneDialog.
     */
    @Override
    public void unbindDevice(String s) {
        final Activity activity = BlueToothHelper.getInstance().getAdapterListener().getTopActivity();
        if (shouldSuppressNotification()) {
            Intent intentAlert = MainActivity.getIntent(SFApplication.getAppContext());
            intentAlert.putExtra("alexa_background_notification", true);
            postNotification(SFApplication.getAppContext(), intentAlert, 321,
                    SFApplication.getAppContext().getString(R.string.reminder), "Alexa is ringing your phone");

        } else {
            activity.runOnUiThread(() -> showRingingPhoneDialog(activity));
        }
    }

    /**
     * Shows the dialog telling the user that Alexa is ringing the phone.
     * @param activity host activity
     */
    private static void showRingingPhoneDialog(Activity activity) {
        new RingingPhoneDialog(activity, "Alexa").show();
    }

    /**
     * Always posts a notification with fixed id 922, whether or not the app is in the foreground.
     */
    @Override
    public void bindDevice(String title, String message) {
        Intent intentAlert = MainActivity.getIntent(SFApplication.getAppContext());
        intentAlert.putExtra("fromNotification", "true");
        postNotification(SFApplication.getAppContext(), intentAlert, 922, title, message);
    }

    /**
     * In the background, posts tagged with id under 333 and carries the MsgModel to MainActivity.
     * In the foreground, MsgDialog appears only when the top activity is an AppCompatActivity;
     * otherwise the message is not shown.
     */
    @Override
    public void showMessage(String id, String title, MsgModel msgModel) {
        Activity activity = BlueToothHelper.getInstance().getAdapterListener().getTopActivity();
        if (shouldSuppressNotification()) {
            Intent intentAlert = MainActivity.getIntent(SFApplication.getAppContext());
            intentAlert.putExtra("msg_model",msgModel);
            postNotificationWithTag(SFApplication.getAppContext(), intentAlert, id, 333,
                    SFApplication.getAppContext().getString(R.string.reminder), title);

        } else {
            if (activity instanceof AppCompatActivity) {
                MsgDialog.newInstance(msgModel).show(((AppCompatActivity) activity).getSupportFragmentManager(), "");
            }

        }
    }

    /**
     * Goes through the high-importance builder and uses id 134 tagged with id, so messages with
     * different ids stay separate.
     */
    @Override
    public void updateMessage(String id, String content, MsgModel msgModel) {
        Intent intentAlert = MainActivity.getIntent(SFApplication.getAppContext());
        intentAlert.putExtra("msg_model",msgModel);
        // Always posted, even in foreground. The title string comes from the application
        // context.
        postUrgentNotificationWithTag(SFApplication.getAppContext(), intentAlert, id, 134,
                SFApplication.getAppContext().getString(R.string.reminder), content);
    }

    /**
     * Call method 0 opens FakeCallPhoneActivity and any other value opens FakeCallWeChatActivity.
     * The notification is tagged with the title under id 135 and posted through the urgent builder
     * whatever the app state.
     */
    @Override
    public void showFakeCall(String title, String message, FakeCallShowModel fakeCall) {
        Intent intent = new Intent();
        if (fakeCall.getCallMethod() == 0)
            intent.setClass(SFApplication.getAppContext(),FakeCallPhoneActivity.class);
        else intent.setClass(SFApplication.getAppContext(),FakeCallWeChatActivity.class);
        postUrgentNotificationWithTag(SFApplication.getAppContext(),intent,title,135,
                SFApplication.getAppContext().getString(R.string.reminder),message);
    }

    @Override
    public void cancelDevice(String message) {
        // Always posts, using the application context both for the intent and for the title.
        Intent splashIntent = new Intent(SFApplication.getAppContext(),SplashActivity.class);
        postNotification(SFApplication.getAppContext(), splashIntent, 987,
                SFApplication.getAppContext().getString(R.string.reminder), message);
    }

    /**
     * Tagged with id under 444 and opens MainActivity on tap.
     */
    @Override
    public void unbindFrom(String id, String title) {
        Intent splashIntent = MainActivity.getIntent(SFApplication.getAppContext());
        postNotificationWithTag(SFApplication.getAppContext(), splashIntent, id, 444,
                SFApplication.getAppContext().getString(R.string.reminder), title);
    }

    /**
     * Stores now + time as the object's mute deadline and uploads it; MUTE_1_HOUR at now = T
     * stores T + 3,600,000. Unlike muteVoltageUntil, there is no -1 case.
     */
    private void muteObjectUntil(String objectId, long time) {
        DataModel.getInstance().getSfObjectHelper().setMuteTime(objectId, System
                .currentTimeMillis() + time);
        UpdateAndSyncApiUtil.getInstance().actionUpload(objectId);
    }

    /**
     * Untagged, so a later post with the same id replaces this one.
     */
    private void postNotification(Context context, Intent intent, int notificationId, String
            title, String message) {
        NotificationCompat.Builder builder = buildNotification(context, intent, title, message);
        notificationManager.notify(notificationId, builder.build());
    }

    /**
     * Tag and id together identify the notification, so different tags under one id stay separate.
     */
    private void postNotificationWithTag(Context context, Intent intent, String tag, int
            notificationId, String title, String message) {
        NotificationCompat.Builder builder = buildNotification(context, intent, title, message);
        notificationManager.notify(tag, notificationId, builder.build());
    }

    private void postUrgentNotificationWithTag(Context context, Intent intent, String tag, int
            notificationId, String title, String message) {
        NotificationCompat.Builder builder = buildUrgentNotification(context, intent, title, message);
        notificationManager.notify(tag, notificationId, builder.build());
    }

    /**
     * Creates or refreshes the shared channel on Android O and later before building, because
     * notifications there need an existing channel to show. setDefaults(-1) is DEFAULT_ALL, which
     * enables sound, vibration and lights.
     */
    @NonNull
    private NotificationCompat.Builder buildNotification(Context context, Intent intent, String title, String message) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT; //Set the importance level
            NotificationChannel notificationChannel = new NotificationChannel("zenOverseas",
                    "zenOverseas", importance);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // The request code is the current time cut to an int, so calls in different milliseconds
        // get distinct PendingIntents; FLAG_CANCEL_CURRENT cancels any match first. A null intent
        // leaves the notification without a tap action.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "zenOverseas")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(message)
                .setDefaults(-1)
                .setTicker(message)
                .setAutoCancel(true)
                .setContentIntent(intent == null ? null : PendingIntent.getActivity(context,
                        (int) System.currentTimeMillis(), intent,
                        PendingIntent.FLAG_CANCEL_CURRENT));
        return builder;
    }

    /**
     * Same as buildNotification, except the channel is requested with IMPORTANCE_HIGH and
     * FLAG_UPDATE_CURRENT keeps a matching PendingIntent while replacing its extras.
     */
    @NonNull
    private NotificationCompat.Builder buildUrgentNotification(Context context, Intent intent, String title, String message) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH; //Set the importance level
            NotificationChannel notificationChannel = new NotificationChannel("zenOverseas",
                    "zenOverseas", importance);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "zenOverseas")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(message)
                .setDefaults(-1)
                .setTicker(message)
                .setAutoCancel(true)
                .setContentIntent(intent == null ? null : PendingIntent.getActivity(context,
                        (int) System.currentTimeMillis(), intent,
                        PendingIntent.FLAG_UPDATE_CURRENT));
        return builder;
    }
}
