package com.zenmebex.swiftfinder;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.SupportMapFragment;
import com.zenmebex.base_model.DataModel;
import com.zenmebex.base_model.database.ConnectedInfo;
import com.zenmebex.swiftfinder.component.CameraActivity;
import com.zenmebex.swiftfinder.component.devicedetail.TagLocatorFragment;
import com.zenmebex.swiftfinder.component.devicedetail.ThingDetailActivity;
import com.zenmebex.swiftfinder.component.locationhistory.LocationHistoryActivity;
import com.zenmebex.swiftfinder.component.main.MainSafetyActivity;
import com.zenmebex.swiftfinder.component.partner.tutorials.EditTagActivity;
import com.zenmebex.swiftfinder.component.safety.SafetyDeviceActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A thing's detail: ring it, find it, its history, mark lost, delete, a selfie by its button. */
@RunWith(AppRunner.class)
public class ThingDetailTest {

    @BeforeClass
    public static void backend() {
        AppHost.server();
    }

    /** A tag in the account, as the add flow leaves it on the backend; returns its object id. */
    static String tag(Peer me, String name, String mac) {
        JsonArray features = new JsonArray();
        features.add("object_locator");
        JsonObject extended = new JsonObject();
        extended.add("features", features);
        JsonObject device = new JsonObject();
        device.addProperty("type", "be");
        device.addProperty("mac_addr", mac);
        JsonArray devices = new JsonArray();
        devices.add(device);
        JsonObject object = new JsonObject();
        String id = "be_" + name + "-" + mac.replace(":", "");
        object.addProperty("id", id);
        object.addProperty("name", name);
        object.addProperty("extended_attr", extended.toString());
        object.add("deviceinfolist", devices);
        me.call("sf_object/add", list("sf_obj_list", object));
        return id;
    }

    /** Where and when (epoch ms) the phone saw the tag. */
    static void seen(Peer me, String id, String place, double la, double lo, long at) {
        JsonObject location = new JsonObject();
        location.addProperty("la", la);
        location.addProperty("lo", lo);
        location.addProperty("place", place);
        location.addProperty("timestamp", at);
        JsonObject object = new JsonObject();
        object.addProperty("id", id);
        object.add("last_location", location);
        me.call("sf_object/set_location", list("sf_obj_list", object));
    }

    static JsonObject list(String key, Object item) {
        JsonArray array = new JsonArray();
        if (item instanceof String) {
            array.add((String) item);
        } else {
            array.add((JsonObject) item);
        }
        JsonObject payload = new JsonObject();
        payload.add(key, array);
        return payload;
    }

    /** The object as the backend keeps it, or null once it is gone. */
    static JsonObject stored(Peer me, String id) {
        JsonArray found = me.call("sf_object/query", list("sf_obj_id_list", id)).getAsJsonArray("sf_obj_list");
        return found.size() == 0 ? null : found.get(0).getAsJsonObject();
    }

    /** Location, Bluetooth on: the app's start, Me tab → "Smart device" → the device list. */
    static Activity devices(AppHost host) {
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        host.launch();
        host.run(Duration.ofSeconds(2));
        return devices(host, host.waitFor(() -> host.top() instanceof MainSafetyActivity));
    }

    static Activity devices(AppHost host, Activity main) {
        click(main.findViewById(R.id.menu_4));
        click(main.findViewById(R.id.tv_smart_device));
        return host.waitFor(() -> host.top() instanceof SafetyDeviceActivity);
    }

    /** The thing's row in the device list → its detail screen. */
    static Activity detail(AppHost host, Activity devices, String name) {
        InvitePeopleTest.tap(InvitePeopleTest.text(devices, name));
        Activity detail = host.waitFor(() -> host.top() instanceof ThingDetailActivity);
        host.run(Duration.ofMillis(500));
        return detail;
    }

    static void click(View view) {
        view.performClick();
        AppHost.idle();
    }

    static String find(Activity detail) {
        return ((TextView) detail.findViewById(R.id.find)).getText().toString();
    }

    /** Picks an entry of the "more" menu (a list in a bottom sheet). */
    static void more(Activity detail, String entry) {
        click(detail.findViewById(R.id.imageEdit));
        ListView items = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog()
                .findViewById(android.support.design.R.id.design_bottom_sheet)).getChildAt(0);
        for (int i = 0; i < items.getCount(); i++) {
            if (entry.equals(items.getItemAtPosition(i))) {
                items.performItemClick(null, i, i);
                AppHost.idle();
                return;
            }
        }
        throw new AssertionError("no " + entry);
    }

    @Test
    public void ringsTheTagFoundNearbyAndStopsIt() {
        Peer me = AppHost.signedIn("j16-ada", "Ada");
        String keys = tag(me, "Keys", "AA:BB:CC:DD:16:01");
        tag(me, "Bag", "AA:BB:CC:DD:16:02");
        seen(me, keys, "Cafe Nero, High St", 51.5007, -0.1246, System.currentTimeMillis() - 20 * 60_000L);
        AppHost host = new AppHost();
        Activity devices = devices(host);
        String list = AppHost.texts(devices);
        assertTrue(list, list.indexOf("Bag") < list.indexOf("Keys"));

        Activity detail = detail(host, devices, "Keys");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.outOfRangeView).getVisibility());
        assertEquals("Cafe Nero, High St", ((TextView) detail.findViewById(R.id.textLastSeen)).getText().toString());
        assertEquals("Mark as lost", find(detail));

        TagRadio tag = new TagRadio("AA:BB:CC:DD:16:01");
        tag.advertise(-60);
        tag.accept();
        host.run(Duration.ofMillis(500));
        assertEquals("Nearby", ((TextView) detail.findViewById(R.id.textLastSeen)).getText().toString());
        assertEquals("80%", ((TextView) detail.findViewById(R.id.textBatteryPercent)).getText().toString());
        assertEquals("Ring", find(detail));

        click(detail.findViewById(R.id.find));
        assertArrayEquals(new byte[]{2}, tag.written());
        assertArrayEquals(new byte[]{2}, tag.alert.getValue());
        assertEquals("Done", find(detail));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.beepImageView).getVisibility());

        click(detail.findViewById(R.id.find));
        assertArrayEquals(new byte[]{0}, tag.written());
        assertEquals("Ring", find(detail));
    }

    @Test
    public void anOutOfRangeTagIsMarkedLostAndItsHistoryShowsWhereItWas() {
        Peer me = AppHost.signedIn("j16-bea", "Bea");
        String keys = tag(me, "Keys", "AA:BB:CC:DD:16:11");
        long morning = System.currentTimeMillis() - 300 * 60_000L;
        long hourAgo = System.currentTimeMillis() - 60 * 60_000L;
        seen(me, keys, "Station Rd", 51.5033, -0.1195, morning);
        seen(me, keys, "Park Lane", 51.5090, -0.1600, hourAgo);
        AppHost host = new AppHost();
        Activity detail = detail(host, devices(host), "Keys");
        assertEquals("Park Lane", ((TextView) detail.findViewById(R.id.textLastSeen)).getText().toString());
        MapboxMap[] map = new MapboxMap[1];
        for (Fragment page : ((FragmentActivity) detail).getSupportFragmentManager().getFragments()) {
            if (page instanceof TagLocatorFragment) {
                ((SupportMapFragment) page.getChildFragmentManager().findFragmentById(R.id.fragmentSFMap)).getMapAsync(m -> map[0] = m);
            }
        }
        assertEquals(51.5090, map[0].getMarkers().get(0).getPosition().getLatitude(), 1e-6);

        click(detail.findViewById(R.id.find));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("You will be notified when Keys is back in range.",
                ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        click(((android.support.v7.app.AlertDialog) ask).getButton(DialogInterface.BUTTON_POSITIVE));
        host.waitFor(() -> stored(me, keys).get("is_lost").getAsBoolean());
        assertEquals("Lost", find(detail));
        assertFalse(detail.findViewById(R.id.find).isClickable());

        click(detail.findViewById(R.id.iv_history_location));
        FragmentActivity history = (FragmentActivity) host.waitFor(() -> host.top() instanceof LocationHistoryActivity);
        host.waitFor(() -> MapTaps.map(history, R.id.fragment_map).getMarkers().size() == 2);
        String times = AppHost.texts(history);
        SimpleDateFormat clock = new SimpleDateFormat("HH:mm");
        assertTrue(times, times.contains(clock.format(morning)));
        assertTrue(times, times.contains(clock.format(hourAgo)));
    }

    @Test
    public void aRenamedTagIsDeletedFromTheBackendAndTheList() {
        Peer me = AppHost.signedIn("j16-cal", "Cal");
        String keys = tag(me, "Keys", "AA:BB:CC:DD:16:21");
        tag(me, "Bag", "AA:BB:CC:DD:16:22");
        AppHost host = new AppHost();
        Activity devices = devices(host);
        Activity detail = detail(host, devices, "Keys");
        more(detail, "Edit");
        Activity edit = host.waitFor(() -> host.top() instanceof EditTagActivity);
        EditText name = edit.findViewById(R.id.cet_object_name);
        name.setText(" ");
        click(edit.findViewById(R.id.bar_right_text));
        assertEquals("Please enter a name.", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        name.setText("House keys");
        click(edit.findViewById(R.id.bar_right_text));
        host.waitFor(() -> host.top() == detail);
        shadowOf(detail).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("House keys", ((TextView) detail.findViewById(R.id.textDeviceName)).getText().toString());
        host.waitFor(() -> stored(me, keys).get("name").getAsString().equals("House keys"));

        more(detail, "Delete");
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Delete House keys?", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        click(((android.support.v7.app.AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE));
        host.waitFor(() -> host.top() == devices);
        assertNull(stored(me, keys));
        host.run(Duration.ofMillis(500));
        assertFalse(AppHost.texts(devices).contains("House keys"));
        assertTrue(AppHost.texts(devices).contains("Bag"));
    }

    @Test
    public void theTagButtonTakesASelfieOnceTheCameraIsAllowed() {
        Peer me = AppHost.signedIn("j16-dan", "Dan");
        String keys = tag(me, "Keys", "AA:BB:CC:DD:16:31");
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        AppHost host = new AppHost();
        Activity devices = devices(host);
        TagRadio tag = new TagRadio("AA:BB:CC:DD:16:31");
        tag.advertise(-55);
        tag.accept();
        // The connection records a last-seen time, though the server gave the new tag none.
        host.waitFor(() -> DataModel.getInstance().getSfObjectHelper().getSFObjectById(keys).getLastSeenTime() > 0);
        // The phone reports the connection with its next fix, naming itself; a pull brings it back.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(51.5);
        here.setLongitude(-0.12);
        shadowOf((LocationManager) AppHost.app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        host.waitFor(() -> stored(me, keys).getAsJsonObject("last_connect_info") != null);
        SwipeRefreshLayout pull = devices.findViewById(R.id.swipe_refresh_layout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(pull, "mListener")).onRefresh();
        host.waitFor(() -> DataModel.getInstance().getSfObjectHelper().getSFObjectById(keys).getConnectedInfo() == ConnectedInfo.CONNECTED_BY_SELF);
        Activity detail = detail(host, devices, "Keys");
        String[] camera = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        more(detail, "Take a selfie");
        detail.onRequestPermissionsResult(2, camera, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("The camera could not be opened.", ShadowToast.getTextOfLatestToast());

        shadowOf(AppHost.app()).grantPermissions(camera);
        more(detail, "Take a selfie");
        host.waitFor(() -> host.top() instanceof CameraActivity);
        File album = new File(Environment.getExternalStorageDirectory(), "SwiftFinder");
        tag.press(1);
        host.waitFor(() -> album.list() != null && album.list().length == 1);
    }

    @Test
    public void aTagConnectedByAnotherPhoneOfTheAccountSaysSo() {
        Peer me = AppHost.signedIn("j16-eve", "Eve");
        String keys = tag(me, "Keys", "AA:BB:CC:DD:16:41");
        JsonObject connected = new JsonObject();
        connected.addProperty("status", 1);
        JsonObject report = new JsonObject();
        report.addProperty("id", keys);
        report.addProperty("client_id", "eve-tablet");
        report.add("last_location", connected);
        Peer.signIn("j16-eve", "Eve").call("sf_object/set_location", list("sf_obj_list", report));
        AppHost host = new AppHost();
        Activity devices = devices(host);
        host.waitFor(() -> AppHost.texts(devices).contains("Connected by your other device"));
    }
}
