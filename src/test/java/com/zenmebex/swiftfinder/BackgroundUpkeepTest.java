package com.zenmebex.swiftfinder;

import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;
import com.evernote.android.job.v21.PlatformJobService;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenmebex.base_core.preference.PreferenceHelper;
import com.zenmebex.swiftfinder.component.devicedetail.ThingDetailActivity;
import com.zenmebex.swiftfinder.component.main.MainSafetyActivity;
import com.zenmebex.swiftfinder.receiver.ExpiryTimeNotificationReceiver;
import com.zenmebex.swiftfinder.receiver.NoticeReceiver;
import com.zenmebex.swiftfinder.service.ForegroundService;
import com.zenmebex.swiftfinder.service.RestartScanService;
import com.zenmebex.swiftfinder.service.UmengPushService;
import com.zenmebex.swiftfinder.service.job.CrowdFindingJob;
import com.zenmebex.swiftfinder.service.job.HeartbeatJob;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's upkeep in the background. */
@RunWith(AppRunner.class)
public class BackgroundUpkeepTest {

    @BeforeClass
    public static void backend() {
        AppHost.server();
    }

    /** The app, signed in, on its main screen, with Bluetooth on and the phone's place known. */
    static AppHost started() {
        shadowOf(AppHost.app()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(35.6895);
        here.setLongitude(139.6917);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) AppHost.app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        AppHost host = new AppHost();
        host.launch();
        host.run(Duration.ofSeconds(2));
        host.waitFor(() -> host.top() instanceof MainSafetyActivity);
        return host;
    }

    static NotificationManager notifications() {
        return (NotificationManager) AppHost.app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Runs the app's scheduled job of the tag as the platform's job service runs it. */
    static void runJob(String tag) {
        JobRequest scheduled = JobManager.instance().getAllJobRequestsForTag(tag).iterator().next();
        JobProxy.Common common = new JobProxy.Common(Robolectric.setupService(PlatformJobService.class),
                new JobCat("host"), scheduled.getJobId());
        JobRequest request;
        while ((request = common.getPendingRequest(true, false)) == null) { // a periodic job that just ran waits 2 s
            AppHost.idle();
            java.util.concurrent.locks.LockSupport.parkNanos(100_000_000);
        }
        common.markStarting(request);
        common.executeJobRequest(request, null);
    }

    /** A device advertising its name, as a scan sees it. */
    static ScanResult seen(String mac, String name) {
        byte[] record = new byte[name.length() + 2];
        record[0] = (byte) (name.length() + 1);
        record[1] = 0x09; // complete local name
        System.arraycopy(name.getBytes(StandardCharsets.US_ASCII), 0, record, 2, name.length());
        return new ScanResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac), ScanRecord.parseFromBytes(record), -60, 0);
    }

    static JsonObject thing(Peer owner, String id) {
        JsonObject query = new JsonObject();
        query.add("sf_obj_id_list", new JsonArray());
        query.getAsJsonArray("sf_obj_id_list").add(id);
        return owner.call("sf_object/query", query).getAsJsonArray("sf_obj_list").get(0).getAsJsonObject();
    }

    @Test
    public void thePhoneLocatesTheLostTagsOfOthersItPassesInTheBackground() {
        Peer bob = Peer.signIn("j27-bob", "Bob");
        String keys = VoiceAssistantTest.tag(bob, "AA:BB:CC:DD:80:01", "Keys", true);
        String bag = VoiceAssistantTest.tag(bob, "AA:BB:CC:DD:80:02", "Bag", true);
        AppHost.signedIn("j27-mia", "Mia");
        AppHost host = started();
        Notification ongoing = shadowOf(notifications()).getNotification(ForegroundService.NOTIFICATION_ID);
        assertEquals("zenOverseas", ongoing.getChannelId());
        assertEquals("Keeping you and your devices safe", shadowOf(ongoing).getContentText());

        // the system's background scan hands its results to the app
        BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        ArrayList<ScanResult> results = new ArrayList<>();
        results.add(seen("AA:BB:CC:DD:80:01", "be-01"));
        results.add(seen("AA:BB:CC:DD:80:02", "be"));
        results.add(seen("AA:BB:CC:DD:80:03", "Headphones"));
        try {
            shadowOf(scanner).getActiveScans().stream().filter(scan -> scan.pendingIntent() != null).findFirst().get()
                    .pendingIntent().send(AppHost.app(), 0, new Intent().putParcelableArrayListExtra(BluetoothLeScanner.EXTRA_LIST_SCAN_RESULT, results));
        } catch (android.app.PendingIntent.CanceledException e) {
            throw new AssertionError(e);
        }
        host.run(Duration.ofSeconds(1));
        runJob(CrowdFindingJob.JOB_TAG);
        host.waitFor(() -> thing(bob, bag).has("last_location") && thing(bob, keys).has("last_location"));
        assertEquals(35.6895, thing(bob, keys).getAsJsonObject("last_location").get("la").getAsDouble(), 1e-6);
        assertTrue(thing(bob, bag).get("is_found").getAsBoolean());
    }

    @Test
    public void theHeartbeatGoesAtMostOncePerInterval() {
        Peer me = AppHost.signedIn("j27-ann", "Ann");
        AppHost host = started();
        runJob(HeartbeatJob.JOB_TAG);
        host.waitFor(() -> (long) AppHost.serverHook("lastHeartbeat", me.accountId) > 0);
        long first = (long) AppHost.serverHook("lastHeartbeat", me.accountId);
        runJob(HeartbeatJob.JOB_TAG);
        host.run(Duration.ofSeconds(1));
        assertEquals(first, AppHost.serverHook("lastHeartbeat", me.accountId));
        // half an hour later
        PreferenceHelper.getInstance(AppHost.app()).putLong("last_heart_beat_time", System.currentTimeMillis() - 31 * 60_000);
        runJob(HeartbeatJob.JOB_TAG);
        host.waitFor(() -> (long) AppHost.serverHook("lastHeartbeat", me.accountId) != first);
    }

    @Test
    public void theMinuteAlarmSetsTheNextOneAndRestartsAScanThatBroughtNoResults() {
        ForegroundService service = Robolectric.setupService(ForegroundService.class);
        AlarmManager alarms = (AlarmManager) AppHost.app().getSystemService(Context.ALARM_SERVICE);
        shadowOf(AppHost.app()).clearStartedServices();
        shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
        AppHost.idle();
        Intent tick = shadowOf(AppHost.app()).getNextStartedService();
        assertEquals(ForegroundService.class.getName(), tick.getComponent().getClassName());
        service.onStartCommand(tick, 0, 2);
        assertEquals(60_000, shadowOf(alarms).peekNextScheduledAlarm().getTriggerAtMs() - SystemClock.elapsedRealtime());
        // no scan result yet: the scan is restarted
        assertEquals(RestartScanService.class.getName(), shadowOf(AppHost.app()).getNextStartedService().getComponent().getClassName());
        service.onStartCommand(new Intent("com.swiftfinder.receiver.ForegroundService"), 0, 3);
        service.onStartCommand(tick, 0, 4);
        assertNull(shadowOf(AppHost.app()).getNextStartedService());
    }

    @Test
    public void pushedAlertsShowAsADialogOrWhileLockedAsANotification() {
        Peer me = AppHost.signedIn("j27-eve", "Eve");
        String keys = VoiceAssistantTest.tag(me, "AA:BB:CC:DD:81:01", "Keys", true);
        AppHost host = started();
        InvitePeopleTest.push("0", "objectId", keys, "gcm.notification.title", "Found!", "gcm.notification.body", "Keys were seen near the station");
        AlertDialog found = (AlertDialog) PeacefulGreetingTest.dialogWith(host, android.R.id.message);
        assertTrue(PeacefulGreetingTest.texts(found.getWindow().getDecorView()).contains("Keys were seen near the station"));
        found.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppHost.texts(host.waitFor(() -> host.top() instanceof ThingDetailActivity)).contains("Keys"));
        host.waitFor(() -> !thing(me, keys).get("is_lost").getAsBoolean());

        shadowOf((KeyguardManager) AppHost.app().getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);
        AppHost.app().startService(new Intent().setClass(AppHost.app(), UmengPushService.class).putExtra("body",
                "{\"msg_id\":\"m1\",\"body\":{\"title\":\"Keys\",\"text\":\"Ann now shares Keys\"},\"extra\":{\"notification_code\":\"1\",\"sfobject_id\":\"" + keys + "\"}}"));
        host.waitFor(() -> shadowOf(notifications()).getAllNotifications().stream().anyMatch(n -> "Ann now shares Keys".equals(shadowOf(n).getContentText())));
    }

    @Test
    public void theExpiryAlarmNotifiesAndTheDismissActionClearsIt() {
        AppHost.app().sendBroadcast(new Intent(AppHost.app(), ExpiryTimeNotificationReceiver.class)
                .putExtra("title", "Parking").putExtra("message", "Ends in 10 minutes").putExtra("objectId", "pk_car-1"));
        AppHost.idle();
        assertEquals("Ends in 10 minutes", shadowOf(shadowOf(notifications()).getNotification(110)).getContentText());
        AppHost.app().sendBroadcast(new Intent(NoticeReceiver.ACTION_DISMISS_NOTIFICATION).setPackage(AppHost.app().getPackageName())
                .putExtra("notification_id", 110));
        AppHost.idle();
        assertNull(shadowOf(notifications()).getNotification(110));
    }
}
