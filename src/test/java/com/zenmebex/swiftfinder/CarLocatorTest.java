package com.zenmebex.swiftfinder;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenmebex.base_model.DataModel;
import com.zenmebex.base_model.database.SFObjectProfile;
import com.zenmebex.swiftfinder.component.CreateCarActivity;
import com.zenmebex.swiftfinder.component.devicedetail.LocationDetailsActivity;
import com.zenmebex.swiftfinder.component.devicedetail.ParkingDetailsActivity;
import com.zenmebex.swiftfinder.component.main.MainSafetyActivity;
import com.zenmebex.swiftfinder.component.partner.tutorials.charger.TutorialsCarLocatorActivity;
import com.zenmebex.swiftfinder.dialog.VoltageWarningDialog;
import com.zenmebex.swiftfinder.receiver.ExpiryTimeNotificationReceiver;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The car locator, from a car charger's low-voltage warning to parking with a timer. */
@RunWith(AppRunner.class)
public class CarLocatorTest {

    @BeforeClass
    public static void backend() {
        AppHost.server();
    }

    /** The main screen of a signed-in start with the car charger's car in the account. */
    static Peer mainWithCar(AppHost host, String uid, String objectId, String name, CarCharger[] charger) {
        Peer me = AppHost.signedIn(uid, "Carl");
        charger[0] = CarCharger.inAccount(me, objectId, name, "AA:BB:CC:00:11:" + uid.substring(uid.length() - 2));
        launchMain(host);
        return me;
    }

    /** The phone ready for the car (Bluetooth, location), the app started to its main screen. */
    static void launchMain(AppHost host) {
        CarCharger.phoneReady();
        host.launch();
        host.run(Duration.ofSeconds(2));
        host.waitFor(() -> host.top() instanceof MainSafetyActivity);
    }

    /** Me → My devices, from the start. */
    static Activity myDevices(AppHost host) {
        host.run(Duration.ofSeconds(2));
        Activity main = host.waitFor(() -> host.top() instanceof MainSafetyActivity);
        main.findViewById(R.id.menu_4).performClick();
        AppHost.idle();
        main.findViewById(R.id.tv_smart_device).performClick();
        return host.run(Duration.ofMillis(500));
    }

    /** My devices → Add a device → a row under "Add something else". */
    static void addSomethingElse(AppHost host, Activity devices, String row) {
        devices.findViewById(R.id.tv_add).performClick();
        Activity types = host.waitFor(() -> host.top().findViewById(R.id.rv_device_type) != null);
        ((RecyclerView) types.findViewById(R.id.rv_device_type)).scrollToPosition(7);
        host.run(Duration.ofMillis(300));
        InvitePeopleTest.tap(InvitePeopleTest.text(types, row));
    }

    /** The battery warning the low reading brought up: its message; "View voltage" is tapped. */
    static Activity viewVoltage(AppHost host) {
        host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof VoltageWarningDialog);
        Dialog warning = ShadowDialog.getLatestDialog();
        ListView choices = find(warning.getWindow().getDecorView(), ListView.class);
        choices.performItemClick(choices.getChildAt(0), 0, 0);
        return host.waitFor(() -> host.top() instanceof ParkingDetailsActivity);
    }

    static void page(AppHost host, Activity parking, int index) {
        ((ViewGroup) ((ViewGroup) parking.findViewById(R.id.trackView)).getChildAt(0)).getChildAt(index).performClick();
        host.run(Duration.ofMillis(300));
    }

    /** Hands the result a finished screen set back to the screen that asked for it. */
    static void returnResult(Activity caller, Activity finished) {
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        AppHost.idle();
    }

    /** The visible texts under a view (a dialog's window). */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.isShown() && view instanceof TextView) {
            out.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The camera app: its picture can be read where the app asked it to go; it answers OK. */
    static void takePhoto(Activity caller) {
        Intent capture = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        byte[] photo = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3};
        shadowOf(AppHost.app().getContentResolver()).registerInputStreamSupplier(output, () -> new ByteArrayInputStream(photo));
        shadowOf(caller).receiveResult(capture, Activity.RESULT_OK, null);
        AppHost.idle();
    }

    /** Turns the picker's wheels to the time (year, month, day, hour, minute) and taps OK. */
    static void setTimer(AppHost host, Activity parking, Calendar at) {
        parking.findViewById(R.id.tv_set_timer).performClick();
        AppHost.idle();
        ViewGroup wheels = (ViewGroup) find(parking.findViewById(android.R.id.content), NumberPicker.class).getParent();
        int[] fields = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE};
        for (int i = 0; i < fields.length; i++) {
            turn(host, (NumberPicker) wheels.getChildAt(i), at.get(fields[i]) + (i == 1 ? 1 : 0));
        }
        InvitePeopleTest.text(parking, "OK").performClick();
        AppHost.idle();
    }

    /** The parking alerts waiting in the alarm manager. */
    static List<ShadowAlarmManager.ScheduledAlarm> expiryAlarms() {
        List<ShadowAlarmManager.ScheduledAlarm> found = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) AppHost.app()
                .getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (ExpiryTimeNotificationReceiver.class.getName().equals(intent.getComponent().getClassName())) {
                found.add(alarm);
            }
        }
        return found;
    }

    /** The object as the backend holds it for the account. */
    static JsonObject query(Peer me, String objectId) {
        JsonArray ids = new JsonArray();
        ids.add(objectId);
        JsonObject query = new JsonObject();
        query.add("sf_obj_id_list", ids);
        return me.call("sf_object/query", query).getAsJsonArray("sf_obj_list").get(0).getAsJsonObject();
    }

    /** Taps the wheel below its value (one step on, round past its end) until it shows the value. */
    static void turn(AppHost host, NumberPicker wheel, int value) {
        for (int i = 0; i < 60 && wheel.getValue() != value; i++) {
            long t = SystemClock.uptimeMillis();
            float y = wheel.getHeight() - 4;
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, wheel.getWidth() / 2f, y, 0));
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, wheel.getWidth() / 2f, y, 0));
            host.run(Duration.ofMillis(300));
        }
        assertEquals(value, wheel.getValue());
    }

    static SFObjectProfile car(String objectId) {
        return DataModel.getInstance().getSfObjectHelper().getSFObjectById(objectId);
    }

    @Test
    public void lowVoltageLeadsToTheCarWhereTheUserSetsFmAndParksWithDetailsAndATimer() {
        AppHost host = new AppHost();
        CarCharger[] charger = new CarCharger[1];
        Peer me = mainWithCar(host, "j18-carl01", "bp_ble-j18car01", "Red Golf", charger);
        charger[0].start(host, 115, 1015);
        Activity parking = viewVoltage(host);
        assertTrue(AppHost.texts(parking).contains("Red Golf"));

        page(host, parking, 1);
        host.waitFor(() -> AppHost.texts(host.top()).contains("11.5 V") && AppHost.texts(host.top()).contains("Voltage low"));

        page(host, parking, 2);
        EditText channel = parking.findViewById(R.id.et_fm);
        assertEquals("101.5", channel.getText().toString());
        parking.findViewById(R.id.ll_right_arrow).performClick();
        AppHost.idle();
        parking.findViewById(R.id.ll_right_arrow).performClick();
        AppHost.idle();
        parking.findViewById(R.id.btn_save).performClick();
        host.run(Duration.ofMillis(500));
        assertEquals(1017, (int) charger[0].fm.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 0));
        channel.setText("");
        parking.findViewById(R.id.btn_save).performClick();
        host.run(Duration.ofMillis(500));
        assertEquals(1017, (int) charger[0].fm.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 0));

        page(host, parking, 0);
        charger[0].park(host, 52.5200, 13.4050);
        assertEquals(52.52, car("bp_ble-j18car01").getLastSeenLat(), 1e-6);
        host.waitFor(() -> AppHost.texts(host.top()).contains("Tap to add details"));

        InvitePeopleTest.text(parking, "Tap to add details").performClick();
        Activity details = host.waitFor(() -> host.top() instanceof LocationDetailsActivity);
        GridView floors = details.findViewById(R.id.gridview);
        floors.performItemClick(floors.getChildAt(1), 1, 1);
        ((EditText) details.findViewById(R.id.et_floor_details)).setText("Row 7 by the lift");
        details.findViewById(R.id.btn_save).performClick();
        host.waitFor(() -> host.top() == parking);
        returnResult(parking, details);
        assertTrue(AppHost.texts(parking).contains("Floor B2, Row 7 by the lift"));
        assertEquals("B2", car("bp_ble-j18car01").getLastSeenFloor());

        InvitePeopleTest.text(parking, "Take photo").performClick();
        AppHost.idle();
        takePhoto(parking);
        host.waitFor(() -> !car("bp_ble-j18car01").getIsParkingPictureChanged());
        assertTrue(query(me, "bp_ble-j18car01").get("image2_url").isJsonPrimitive());

        Calendar expiry = Calendar.getInstance();
        expiry.add(Calendar.HOUR_OF_DAY, 2);
        setTimer(host, parking, expiry);
        String left = ((TextView) parking.findViewById(R.id.tv_set_timer)).getText().toString();
        assertTrue(left, left.equals("1h 59m left") || left.equals("2h 0m left"));

        AlarmManager alarms = (AlarmManager) AppHost.app().getSystemService(Context.ALARM_SERVICE);
        List<ShadowAlarmManager.ScheduledAlarm> alerts = expiryAlarms();
        assertEquals(2, alerts.size());
        ShadowAlarmManager.ScheduledAlarm soon = alerts.get(0).triggerAtTime < alerts.get(1).triggerAtTime ? alerts.get(0) : alerts.get(1);
        assertEquals(10 * 60 * 1000, Math.abs(alerts.get(0).triggerAtTime - alerts.get(1).triggerAtTime));
        assertEquals(expiry.getTimeInMillis(), soon.triggerAtTime + 10 * 60 * 1000, 1000);
        shadowOf(alarms).fireAlarm(soon);
        AppHost.idle();
        Notification alert = shadowOf((NotificationManager) AppHost.app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(110);
        assertEquals("Red Golf: parking timer ending soon", shadowOf(alert).getContentTitle().toString());
        Intent open = shadowOf(alert.contentIntent).getSavedIntent();
        assertEquals(ParkingDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("bp_ble-j18car01", open.getStringExtra(ParkingDetailsActivity.DEVICE_ID));
    }

    @Test
    public void aHealthyBatteryRaisesNoWarningAndA24VoltBatteryOverItsLimitIsTooHigh() {
        AppHost host = new AppHost();
        CarCharger[] charger = new CarCharger[1];
        mainWithCar(host, "j18-carl02", "bp_ble-j18car02", "Van", charger);
        charger[0].start(host, 125, 1015);
        host.run(Duration.ofSeconds(1));
        assertFalse(ShadowDialog.getLatestDialog() instanceof VoltageWarningDialog);

        charger[0].report(host, 300);
        host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof VoltageWarningDialog);
        assertTrue(AppHost.texts(host.top()), texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("The voltage of Van is too high."));
    }

    @Test
    public void aTimerInThePastShowsExpiredAndResetClearsTheAlerts() {
        AppHost host = new AppHost();
        CarCharger[] charger = new CarCharger[1];
        mainWithCar(host, "j18-carl03", "bp_ble-j18car03", "Blue Mini", charger);
        charger[0].start(host, 110, 1015);
        Activity parking = viewVoltage(host);
        charger[0].park(host, 48.1374, 11.5755);
        host.waitFor(() -> AppHost.texts(host.top()).contains("Set timer"));

        Calendar past = Calendar.getInstance();
        past.add(Calendar.HOUR_OF_DAY, -3);
        setTimer(host, parking, past);
        assertEquals("Expired", ((TextView) parking.findViewById(R.id.tv_set_timer)).getText().toString());

        Calendar later = Calendar.getInstance();
        later.add(Calendar.HOUR_OF_DAY, 3 * 24 + 1);
        setTimer(host, parking, later);
        assertEquals(2, expiryAlarms().size());
        assertEquals("3 days left", ((TextView) parking.findViewById(R.id.tv_set_timer)).getText().toString());
        parking.findViewById(R.id.tv_set_timer).performClick();
        AppHost.idle();
        InvitePeopleTest.text(parking, "Reset").performClick();
        AppHost.idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Clear the parking timer?", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        assertEquals("Set timer", ((TextView) parking.findViewById(R.id.tv_set_timer)).getText().toString());
        assertEquals(0, expiryAlarms().size());
        assertEquals(0L, (long) car("bp_ble-j18car03").getExpiryTime());
    }

    @Test
    public void aCarIsCreatedWithItsDetailsButNotWithoutAName() {
        Peer me = AppHost.signedIn("j18-carl04", "Carl");
        AppHost host = new AppHost();
        host.launch();
        addSomethingElse(host, myDevices(host), "Create a car");
        Activity create = host.waitFor(() -> host.top() instanceof CreateCarActivity);

        ((EditText) create.findViewById(R.id.cet_object_name)).setText("  ");
        create.findViewById(R.id.tv_save).performClick();
        AppHost.idle();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Please enter a name."));
        ShadowDialog.getLatestDialog().dismiss();

        ((EditText) create.findViewById(R.id.cet_object_name)).setText("Family Van");
        ((EditText) create.findViewById(R.id.cet_license_plate)).setText("M-AB 123");
        ((EditText) create.findViewById(R.id.cet_make)).setText("VW");
        ((EditText) create.findViewById(R.id.cet_model)).setText("Touran");
        AppHost.idle();
        create.findViewById(R.id.tv_save).performClick();
        host.waitFor(() -> host.top() instanceof TutorialsCarLocatorActivity);
        JsonObject van = me.call("sf_object/sync", new JsonObject()).getAsJsonArray("sf_obj_list").get(0).getAsJsonObject();
        assertEquals("Family Van", van.get("name").getAsString());
        assertTrue(van.get("id").getAsString().startsWith("bp_ble-"));
        JsonObject carInfo = JsonParser.parseString(van.get("extended_attr").getAsString()).getAsJsonObject().getAsJsonObject("carInfo");
        assertEquals("M-AB 123", carInfo.get("licensePlate").getAsString());
        assertEquals("Touran", carInfo.get("model").getAsString());
    }
}
