package com.zenmebex.swiftfinder;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mapbox.mapboxsdk.plugins.places.autocomplete.ui.PlaceAutocompleteActivity;
import com.zenmebex.base_core.preference.PreferenceHelper;
import com.zenmebex.base_core.util.JsonUtil;
import com.zenmebex.base_model.DataModel;
import com.zenmebex.base_model.database.DriveProfile;
import com.zenmebex.swiftfinder.component.drive.AddDriveManuallyActivity;
import com.zenmebex.swiftfinder.component.drive.DriveRecordDetailsActivity;
import com.zenmebex.swiftfinder.component.drive.DriveRecordsListActivity;
import com.zenmebex.swiftfinder.component.drive.history.DriveHistoryActivity;
import com.zenmebex.swiftfinder.component.drive.history.DriveHistoryListActivity;
import com.zenmebex.swiftfinder.util.CommonUtils;

import org.joda.time.DateTime;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Drive records of a car, from its parking details' drive tab. */
@RunWith(AppRunner.class)
public class DriveRecordsTest {

    @BeforeClass
    public static void backend() {
        AppHost.server();
    }

    /** A drive the car's trips left in the account: metres, category, when, from and to. */
    static void drive(Peer me, String objectId, int meters, int category, long start, String from, String to) {
        JsonObject drive = new JsonObject();
        drive.addProperty("objectId", objectId);
        drive.addProperty("autoCreate", 1);
        drive.addProperty("category", category);
        drive.addProperty("createTime", start);
        drive.addProperty("lastUpdate", start);
        drive.addProperty("mileage", meters);
        drive.addProperty("start", place(from, 52.52, 13.40, start));
        drive.addProperty("destination", place(to, 52.40, 13.05, start + 25 * 60 * 1000));
        JsonArray list = new JsonArray();
        list.add(drive);
        JsonObject add = new JsonObject();
        add.add("local_drive_list", list);
        me.call("sf_drive/add", add);
    }

    private static String place(String name, double lat, double lon, long time) {
        return "{\"name\":\"" + name + "\",\"time\":" + time + ",\"location\":{\"latitude\":\"" + lat
                + "\",\"longitude\":\"" + lon + "\"}}";
    }

    /** The drive row showing the distance (the day header above it shows the day's total). */
    static View driveItem(Activity activity, String distance) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, distance, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view.isShown() && view.getId() == R.id.tv_drive_miles) {
                return view;
            }
        }
        throw new AssertionError("no drive of " + distance + " on " + AppHost.describe(activity));
    }

    /** The car's parking screen on its drive tab, once the tab shows the month's drives. */
    static Activity driveTab(AppHost host, CarCharger charger, String drives) {
        // the drive tab is a local feature flag, switched on as the debug screen does it
        PreferenceHelper.getInstance(AppHost.app()).putBoolean("debug_enable_drive", true);
        CarLocatorTest.launchMain(host);
        charger.start(host, 112, 1015);
        Activity parking = CarLocatorTest.viewVoltage(host);
        CarLocatorTest.page(host, parking, 3);
        host.waitFor(() -> AppHost.texts(parking).contains(drives));
        return parking;
    }

    @Test
    public void monthTotalsFollowTheDrivesAClassifiedDriveAndAReportByEmail() {
        AppHost host = new AppHost();
        long now = System.currentTimeMillis();
        Peer me = AppHost.signedIn("j19-carl01", "Carl");
        CarCharger charger = CarCharger.inAccount(me, "bp_ble-j19car01", "Red Golf", "AA:BB:CC:00:19:01");
        drive(me, "bp_ble-j19car01", 12500, 0, now - 3 * 3600 * 1000, "Home", "Office");
        drive(me, "bp_ble-j19car01", 30000, 1, now - 2 * 3600 * 1000, "Office", "Airport");
        Activity parking = driveTab(host, charger, "2 drives");
        assertTrue(AppHost.texts(parking), AppHost.texts(parking).contains("42.5 km"));
        assertTrue(AppHost.texts(parking), AppHost.texts(parking).contains("Potential amount: 11.00"));

        parking.findViewById(R.id.iv_drive_log).performClick();
        Activity list = host.waitFor(() -> host.top() instanceof DriveRecordsListActivity
                && AppHost.texts(host.top()).contains("Unclassified (1)"));
        InvitePeopleTest.text(list, "Unclassified (1)").performClick();
        host.run(Duration.ofMillis(500));
        InvitePeopleTest.tap(driveItem(list, "12.5 km"));
        Activity details = host.waitFor(() -> host.top() instanceof DriveRecordDetailsActivity);
        assertTrue(AppHost.texts(details).contains("Home"));
        cancelPlace(host, details, R.id.rl_start_location);
        assertTrue(AppHost.texts(details).contains("Home"));
        details.findViewById(R.id.rb_business).performClick();
        ((EditText) details.findViewById(R.id.et_parking)).setText("4.5");
        details.findViewById(R.id.tv_save).performClick();
        host.waitFor(() -> host.top() == list && AppHost.texts(list).contains("Classified (2)"));
        // reopened, the drive shows the parking it was saved with
        InvitePeopleTest.text(list, "Classified (2)").performClick();
        host.run(Duration.ofMillis(500));
        InvitePeopleTest.tap(driveItem(list, "12.5 km"));
        Activity again = host.waitFor(() -> host.top() instanceof DriveRecordDetailsActivity && host.top() != details);
        assertEquals("4.5", ((EditText) again.findViewById(R.id.et_parking)).getText().toString());
        again.onBackPressed();
        host.waitFor(() -> host.top() == list);

        list.findViewById(R.id.iv_back).performClick();
        host.waitFor(() -> host.top() == parking);
        // the tab reloads its figures each time it is shown
        CarLocatorTest.page(host, parking, 0);
        CarLocatorTest.page(host, parking, 3);
        host.waitFor(() -> AppHost.texts(parking).contains("42.5 km / 2 drives"));
        assertTrue(AppHost.texts(parking), AppHost.texts(parking).contains("Potential amount: 15.00"));

        parking.findViewById(R.id.tv_report_drives).performClick();
        host.run(Duration.ofMillis(500));
        Dialog email = ShadowDialog.getLatestDialog();
        ((EditText) email.findViewById(R.id.et_category)).setText("carl@");
        email.findViewById(R.id.tv_sure).performClick();
        AppHost.idle();
        assertEquals("Enter a valid email address.", ShadowToast.getTextOfLatestToast());
        ((EditText) email.findViewById(R.id.et_category)).setText("carl@example.org");
        AppHost.idle();
        email.findViewById(R.id.tv_sure).performClick();
        host.waitFor(() -> "OK".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The place picker (its stand-in puts the place typed where the phone last was): the place
     * typed, OK; its answer handed back to the drive screen.
     */
    static void pickPlace(AppHost host, Activity add, int row, String place, double lat, double lon) {
        add.findViewById(row).performClick();
        Activity picker = host.waitFor(() -> host.top() instanceof PlaceAutocompleteActivity);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) picker.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        CarLocatorTest.find(picker.getWindow().getDecorView(), EditText.class).setText(place);
        CarLocatorTest.find(picker.getWindow().getDecorView(), Button.class).performClick();
        host.waitFor(() -> host.top() == add);
        CarLocatorTest.returnResult(add, picker);
    }

    /** The place picker left with back: the drive screen gets its cancelled result. */
    static void cancelPlace(AppHost host, Activity screen, int row) {
        screen.findViewById(row).performClick();
        Activity picker = host.waitFor(() -> host.top() instanceof PlaceAutocompleteActivity);
        picker.onBackPressed();
        host.waitFor(() -> host.top() == screen);
        CarLocatorTest.returnResult(screen, picker);
    }

    /** A date picker confirmed as it opens (today), or a time picker set to the hour and minute. */
    static void pickTime(Activity add, int field, int hour, int minute) {
        add.findViewById(field).performClick();
        AppHost.idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        if (picker instanceof TimePickerDialog) {
            ((TimePickerDialog) picker).updateTime(hour, minute);
        }
        ((android.app.AlertDialog) picker).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
    }

    @Test
    public void aDriveAddedByHandNeedsItsPlacesAndTimesInOrderAndAReportNeedsDrives() {
        AppHost host = new AppHost();
        Peer me = AppHost.signedIn("j19-carl02", "Carl");
        CarCharger charger = CarCharger.inAccount(me, "bp_ble-j19car02", "Blue Mini", "AA:BB:CC:00:19:02");
        Activity parking = driveTab(host, charger, "0 drives");
        parking.findViewById(R.id.tv_report_drives).performClick();
        host.run(Duration.ofMillis(500));
        Dialog email = ShadowDialog.getLatestDialog();
        ((EditText) email.findViewById(R.id.et_category)).setText("carl@example.org");
        email.findViewById(R.id.tv_sure).performClick();
        host.waitFor(() -> "No drive records.".equals(ShadowToast.getTextOfLatestToast()));

        parking.findViewById(R.id.iv_drive_log).performClick();
        Activity list = host.waitFor(() -> host.top() instanceof DriveRecordsListActivity);
        list.findViewById(R.id.iv_calendar).performClick();
        Activity add = host.waitFor(() -> host.top() instanceof AddDriveManuallyActivity);
        add.findViewById(R.id.tv_save).performClick();
        AppHost.idle();
        assertEquals("Please enter the start address.", ShadowToast.getTextOfLatestToast());
        pickPlace(host, add, R.id.rl_start_location, "Alexanderplatz", 52.5219, 13.4132);
        pickPlace(host, add, R.id.rl_end_location, "Potsdam Station", 52.3917, 13.0671);
        assertTrue(AppHost.texts(add).contains("Potsdam Station"));
        cancelPlace(host, add, R.id.rl_start_location);
        assertTrue(AppHost.texts(add).contains("Alexanderplatz"));
        ((EditText) add.findViewById(R.id.et_toolls)).setText("2.5");
        pickTime(add, R.id.tv_start_date, 0, 0);
        pickTime(add, R.id.tv_start_time, 8, 0);
        pickTime(add, R.id.tv_end_date, 0, 0);
        pickTime(add, R.id.tv_end_time, 7, 30);
        assertEquals("The end time cannot be before the start time.", ShadowToast.getTextOfLatestToast());
        pickTime(add, R.id.tv_end_time, 8, 40);
        assertTrue(AppHost.texts(add).contains("40 min"));
        add.findViewById(R.id.tv_save).performClick();
        host.waitFor(() -> host.top() == list && AppHost.texts(list).contains("Unclassified (1)"));

        JsonObject month = new JsonObject();
        month.addProperty("drive_query_scope", "month");
        month.addProperty("drive_query_timestamp_ms", new DateTime().dayOfMonth().withMinimumValue().withTimeAtStartOfDay().getMillis());
        JsonObject byHand = me.call("sf_drive/query", month).getAsJsonArray("sf_drive_list").get(0).getAsJsonObject();
        assertEquals(0, byHand.get("autoCreate").getAsInt());
        assertEquals("bp_ble-j19car02", byHand.get("objectId").getAsString());
        assertTrue(byHand.get("destination").getAsString().contains("Potsdam Station"));
        assertTrue(byHand.get("start").getAsString().contains("Alexanderplatz"));
        assertEquals(2.5, byHand.get("tolls").getAsDouble(), 0);

        // the same drive marked abnormal opens on the add screen, filled with what it holds
        byHand.addProperty("category", 3);
        JsonArray again = new JsonArray();
        again.add(byHand);
        JsonObject abnormal = new JsonObject();
        abnormal.add("local_drive_list", again);
        me.call("sf_drive/add", abnormal);
        CommonUtils.clearHttpCache(AppHost.app());
        list.findViewById(R.id.iv_back).performClick();
        host.waitFor(() -> host.top() == parking);
        parking.findViewById(R.id.iv_drive_log).performClick();
        Activity reopened = host.waitFor(() -> host.top() instanceof DriveRecordsListActivity
                && AppHost.texts(host.top()).contains("Abnormal (1)"));
        InvitePeopleTest.text(reopened, "Abnormal (1)").performClick();
        host.run(Duration.ofMillis(500));
        InvitePeopleTest.tap(Touch.shown(reopened.getWindow().getDecorView(), R.id.tv_drive_time));
        Activity edit = host.waitFor(() -> host.top() instanceof AddDriveManuallyActivity);
        assertEquals("2.5", ((EditText) edit.findViewById(R.id.et_toolls)).getText().toString());
    }

    /** A drive left on the phone (an add that did not reach the server), in a category. */
    static void localDrive(String objectId, String id, int meters, int category, long start) {
        DataModel.getInstance().getDriveHelper().saveDrive(JsonUtil.fromJson("{\"id\":\"" + id
                + "\",\"objectId\":\"" + objectId + "\",\"createTime\":" + start + ",\"mileage\":" + meters
                + ",\"category\":" + category + ",\"type\":0,\"start\":" + place("Home", 52.52, 13.40, start)
                + ",\"destination\":" + place("Depot", 52.40, 13.05, start + 25 * 60 * 1000) + "}", DriveProfile.class));
    }

    @Test
    public void aDriveKeptOnThePhoneOpensWithItsCategorysTagsAndTakesANewTag() {
        AppHost host = new AppHost();
        long now = System.currentTimeMillis();
        Peer me = AppHost.signedIn("j19-carl04", "Carl");
        CarCharger charger = CarCharger.inAccount(me, "bp_ble-j19car04", "Van", "AA:BB:CC:00:19:04");
        localDrive("bp_ble-j19car04", "DriveInfo_j19personal", 5200, 2, now - 2 * 3600 * 1000);
        localDrive("bp_ble-j19car04", "DriveInfo_j19business", 7300, 1, now - 3600 * 1000);
        Activity parking = driveTab(host, charger, "0 drives");
        parking.findViewById(R.id.iv_drive_log).performClick();
        Activity list = host.waitFor(() -> host.top() instanceof DriveRecordsListActivity);
        InvitePeopleTest.text(list, "Unclassified (2)").performClick();
        host.run(Duration.ofMillis(500));
        InvitePeopleTest.tap(driveItem(list, "5.2 km"));
        Activity personal = host.waitFor(() -> host.top() instanceof AddDriveManuallyActivity);
        assertTrue(((RadioButton) personal.findViewById(R.id.rb_personal)).isChecked());
        assertTrue(AppHost.texts(personal), AppHost.texts(personal).contains("Medical"));
        assertFalse(AppHost.texts(personal).contains("Client meeting"));
        personal.onBackPressed();
        host.waitFor(() -> host.top() == list);

        InvitePeopleTest.tap(driveItem(list, "7.3 km"));
        Activity business = host.waitFor(() -> host.top() instanceof AddDriveManuallyActivity && host.top() != personal);
        InvitePeopleTest.tap(InvitePeopleTest.text(business, "+"));
        AppHost.idle();
        Dialog input = ((android.app.DialogFragment) business.getFragmentManager().findFragmentByTag("sub category")).getDialog();
        ((EditText) input.findViewById(R.id.et_category)).setText("Site visit");
        input.findViewById(R.id.tv_sure).performClick();
        host.run(Duration.ofMillis(500));
        business.findViewById(R.id.tv_submit).performClick();
        host.waitFor(() -> host.top() == list);
        JsonObject month = new JsonObject();
        month.addProperty("drive_query_scope", "month");
        JsonObject sent = me.call("sf_drive/query", month).getAsJsonArray("sf_drive_list").get(0).getAsJsonObject();
        assertEquals("Site visit", sent.get("subCategory").getAsString());
    }

    @Test
    public void theDriveHistoryListsTodaysDrivesOpensOneAndIsDeletedAsAWhole() {
        AppHost host = new AppHost();
        long now = System.currentTimeMillis();
        Peer me = AppHost.signedIn("j19-carl03", "Carl");
        CarCharger charger = CarCharger.inAccount(me, "bp_ble-j19car03", "Van", "AA:BB:CC:00:19:03");
        drive(me, "bp_ble-j19car03", 4200, 2, now - 30 * 60 * 1000, "School", "Home");
        drive(me, "bp_ble-j19car03", 8800, 0, now - 90 * 60 * 1000, "Home", "School");
        CarLocatorTest.launchMain(host);
        charger.start(host, 112, 1015);
        Activity parking = CarLocatorTest.viewVoltage(host);
        parking.findViewById(R.id.iv_history_location).performClick();
        Activity history = host.waitFor(() -> host.top() instanceof DriveHistoryListActivity
                && AppHost.texts(host.top()).contains("8.8 km"));
        assertTrue(AppHost.texts(history), AppHost.texts(history).contains("4.2 km"));
        InvitePeopleTest.tap(InvitePeopleTest.text(history, "8.8 km"));
        host.waitFor(() -> host.top() instanceof DriveHistoryActivity);
        host.top().onBackPressed();
        host.waitFor(() -> host.top() == history);

        history.findViewById(R.id.tv_delete_all).performClick();
        AppHost.idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(CarLocatorTest.texts(confirm.getWindow().getDecorView()).contains("Delete all drive history?"));
        ((android.support.v7.app.AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.waitFor(() -> !AppHost.texts(history).contains("8.8 km"));
        JsonObject month = new JsonObject();
        month.addProperty("drive_query_scope", "month");
        assertEquals(0, me.call("sf_drive/query", month).getAsJsonArray("sf_drive_list").size());
    }
}
