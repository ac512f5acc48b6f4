package com.zenmebex.swiftfinder;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenmebex.bus_ble.BlueToothHelper;
import com.zenmebex.bus_ble.discovery.BLEDeviceSimpleDiscoverer;
import com.zenmebex.swiftfinder.component.deviceadd.NewSimplyAddDeviceActivity;
import com.zenmebex.swiftfinder.component.main.MainSafetyActivity;
import com.zenmebex.swiftfinder.component.newdiscovery.DeviceTypeListActivity;
import com.zenmebex.swiftfinder.component.newdiscovery.HelpActivity;
import com.zenmebex.swiftfinder.component.partner.tutorials.EditTagActivity;
import com.zenmebex.swiftfinder.component.partner.tutorials.EditTagGreatActivity;
import com.zenmebex.swiftfinder.component.partner.tutorials.PermissionActivity;
import com.zenmebex.swiftfinder.component.partner.tutorials.RingPhoneActivity;
import com.zenmebex.swiftfinder.component.partner.tutorials.RingTagActivity;
import com.zenmebex.swiftfinder.component.partner.tutorials.StopRingTagActivity;
import com.zenmebex.swiftfinder.component.partner.tutorials.editPhoto.EditPhotoActivity;
import com.zenmebex.swiftfinder.component.safety.SafetyDeviceActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.File;
import java.nio.file.Files;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Add a tracker tag, from the Me tab. */
@RunWith(AppRunner.class)
public class AddTagTest {

    @BeforeClass
    public static void backend() {
        AppHost.server();
    }

    /** Runs the app's time until the condition holds (the add screens animate without end). */
    static Activity until(AppHost host, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out on " + AppHost.describe(host.top()));
            }
            host.run(Duration.ofMillis(200));
        }
        return host.top();
    }

    /**
     * A signed-in start with Bluetooth and location on: Me → My devices → Add → Smart tag. The
     * scan screen's animations loop for as long as it is open, so frames come as time passes,
     * as on a display.
     */
    static Activity scanScreen(AppHost host) {
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON);
        host.launch();
        CarLocatorTest.myDevices(host);
        host.waitFor(() -> host.top() instanceof SafetyDeviceActivity).findViewById(R.id.tv_add).performClick();
        Activity types = host.waitFor(() -> host.top() instanceof DeviceTypeListActivity);
        ShadowChoreographer.setPaused(true);
        InvitePeopleTest.tap(InvitePeopleTest.text(types, "Smart tag"));
        return until(host, () -> host.top() instanceof NewSimplyAddDeviceActivity);
    }

    /**
     * The tag's button is pressed: it advertises its name and its manufacturer data (company id,
     * device word of a tag, then the data of a tag ready to be bound), as BleProtocol reads it.
     */
    static void pressButton(String address, String name) {
        ByteArrayOutputStream record = new ByteArrayOutputStream();
        record.write(name.length() + 1);
        record.write(0x09);
        record.writeBytes(name.getBytes());
        record.writeBytes(new byte[]{7, (byte) 0xFF, 0x5A, 0x00, 0x00, 0x10, 0x01, 0x02});
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        ScanResult result = new ScanResult(adapter.getRemoteDevice(address),
                ScanRecord.parseFromBytes(record.toByteArray()), -50, System.nanoTime());
        for (ScanCallback callback : new ArrayList<>(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks())) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
    }

    /** The tag takes the connection the app opened; it has the immediate alert service. */
    static BluetoothGatt acceptConnection(String address) {
        BluetoothDevice tag = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        BluetoothGatt gatt = shadowOf(tag).getBluetoothGatts().get(0);
        BluetoothGattService alert = new BluetoothGattService(uuid("1802"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        alert.addCharacteristic(new BluetoothGattCharacteristic(uuid("2A06"),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        shadowOf(gatt).addDiscoverableService(alert);
        shadowOf(tag).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        return gatt;
    }

    static UUID uuid(String shortId) {
        return UUID.fromString("0000" + shortId + "-0000-1000-8000-00805F9B34FB");
    }

    static String message(AppHost host) {
        until(host, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Taps a button of the dialog on top; its answer is handled as time passes. */
    static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void addsTheTagWhoseButtonWasPressedWithItsNameAndPhoto() throws Exception {
        Peer ada = AppHost.signedIn("j15-ada", "Ada");
        AppHost host = new AppHost();
        shadowOf((NotificationManager) AppHost.app().getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        Activity scan = scanScreen(host);
        pressButton("C0:11:22:33:44:55", "be-01");
        pressButton("C0:11:22:33:44:66", "be-02");
        until(host, () -> ((RecyclerView) scan.findViewById(R.id.recyclerview)).getChildCount() == 2
                && scan.findViewById(R.id.fl_activate).getVisibility() == View.GONE);
        InvitePeopleTest.tap(InvitePeopleTest.text(scan, "C0:11:22:33:44:66"));
        host.run(Duration.ofMillis(500));
        BluetoothGatt gatt = acceptConnection("C0:11:22:33:44:66");

        Activity edit = until(host, () -> host.top() instanceof EditTagActivity);
        EditText name = edit.findViewById(R.id.cet_object_name);
        assertEquals("be-02", name.getText().toString());
        name.setText(" ");
        edit.findViewById(R.id.bar_right_text).performClick();
        assertEquals("Please enter a name.", message(host));
        press(DialogInterface.BUTTON_POSITIVE);
        name.setText("Blue backpack");
        edit.findViewById(R.id.bar_right_text).performClick();

        Activity photo = until(host, () -> host.top() instanceof EditPhotoActivity);
        photo.findViewById(R.id.tv_phone_library).performClick();
        Intent chooser = shadowOf(photo).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        byte[] picture = "a photo of the backpack".getBytes();
        File picked = new File(AppHost.app().getExternalFilesDir(null), "backpack.jpg");
        Files.write(picked.toPath(), picture);
        shadowOf(photo).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        host.run(Duration.ofMillis(500));
        photo.findViewById(R.id.tv_save).performClick();

        until(host, () -> host.top() instanceof EditTagGreatActivity).findViewById(R.id.btn_continue).performClick();
        until(host, () -> host.top() instanceof RingTagActivity).findViewById(R.id.btn_ring).performClick();
        until(host, () -> host.top() instanceof StopRingTagActivity);
        assertArrayEquals(new byte[]{2}, shadowOf(gatt).getLatestWrittenBytes());
        host.top().findViewById(R.id.btn_stop_ringing).performClick();
        until(host, () -> host.top() instanceof RingPhoneActivity);
        assertArrayEquals(new byte[]{0}, shadowOf(gatt).getLatestWrittenBytes());
        host.top().findViewById(R.id.btn_continue).performClick();
        Activity permission = until(host, () -> host.top() instanceof PermissionActivity);
        InvitePeopleTest.text(permission, "Allow").performClick();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", shadowOf(AppHost.app()).getNextStartedActivity().getAction());
        host.run(Duration.ofMillis(200));
        permission.findViewById(R.id.tv_not_now).performClick();
        Activity main = until(host, () -> host.top() instanceof MainSafetyActivity);
        main.findViewById(R.id.menu_4).performClick();
        host.run(Duration.ofMillis(200));
        main.findViewById(R.id.tv_smart_device).performClick();
        Activity devices = until(host, () -> host.top() instanceof SafetyDeviceActivity);
        assertTrue(AppHost.texts(devices), AppHost.texts(devices).contains("Blue backpack"));

        JsonObject tag = ada.call("sf_object/sync", new JsonObject()).getAsJsonArray("sf_obj_list").get(0).getAsJsonObject();
        assertEquals("Blue backpack", tag.get("name").getAsString());
        assertEquals("C0:11:22:33:44:66", tag.getAsJsonArray("deviceinfolist").get(0).getAsJsonObject().get("mac_addr").getAsString());
        try (InputStream in = new URL(tag.get("image_url").getAsString()).openStream()) {
            assertArrayEquals(picture, in.readAllBytes());
        }
    }

    @Test
    public void withNothingFoundTheHelpShowsTheTagStepsThenTheSupportPage() {
        AppHost.signedIn("j15-bo", "Bo");
        AppHost host = new AppHost();
        Activity scan = scanScreen(host);
        for (int tap = 1; tap <= 3; tap++) {
            scan.findViewById(R.id.tv_not_working).performClick();
            Activity help = until(host, () -> host.top() instanceof HelpActivity);
            String texts = AppHost.texts(help);
            assertEquals(texts, tap < 3, texts.contains("Press the button on the tag."));
            assertEquals(texts, tap == 3, texts.contains("Send email"));
            help.finish();
            until(host, () -> host.top() == scan);
        }
        // closed, the screen's highlight loop stops
        TextView first = scan.findViewById(R.id.tv_first);
        scan.onBackPressed();
        until(host, () -> host.top() != scan);
        int color = first.getCurrentTextColor();
        for (int step = 0; step < 24; step++) {
            host.run(Duration.ofMillis(500));
            assertEquals(color, first.getCurrentTextColor());
        }
    }

    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Back on the scan screen without location: its explanation, then the system's prompt over
     * it, answered.
     */
    private static void answerLocation(AppHost host, Activity scan, boolean allow) {
        shadowOf(AppHost.app()).denyPermissions(LOCATION);
        host.home();
        host.run(Duration.ofMillis(200));
        assertEquals(scan.getString(R.string.location_permission_scan), message(host));
        press(DialogInterface.BUTTON_POSITIVE);
        host.home();
        if (allow) {
            shadowOf(AppHost.app()).grantPermissions(LOCATION);
        }
        scan.onRequestPermissionsResult(6, LOCATION, new int[]{allow ? 0 : -1, allow ? 0 : -1});
        host.run(Duration.ofMillis(200));
    }

    @Test
    public void refusingLocationOnTheScanScreenSaysWhatIsLimitedOnce() {
        AppHost.signedIn("j15-di", "Di");
        AppHost host = new AppHost();
        Activity scan = scanScreen(host);
        answerLocation(host, scan, false);
        assertEquals(scan.getString(R.string.location_permission_scan_defined), message(host));
    }

    @Test
    public void allowingLocationOnTheScanScreenLeavesNoScanBehindIt() {
        AppHost.signedIn("j15-ed", "Ed");
        AppHost host = new AppHost();
        Activity scan = scanScreen(host);
        answerLocation(host, scan, true);
        scan.onBackPressed();
        until(host, () -> host.top() != scan);
        List<?> listeners = ReflectionHelpers.getField(BlueToothHelper.getInstance(), "discoveryListeners");
        assertEquals(0, listeners.stream().filter(l -> l instanceof BLEDeviceSimpleDiscoverer).count());
    }

    @Test
    public void pullingMyDevicesBringsTheTagAndTheMuteSetOnAnotherPhone() {
        Peer cy = AppHost.signedIn("j15-cy", "Cy");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON);
        AppHost host = new AppHost();
        host.launch();
        CarLocatorTest.myDevices(host);
        Activity devices = host.waitFor(() -> host.top() instanceof SafetyDeviceActivity);
        ImageView mute = devices.findViewById(R.id.iv_mute_action);
        assertEquals(R.drawable.ic_unmute, shadowOf(mute.getDrawable()).getCreatedFromResId());

        OwnershipTest.owns(cy, "be_be-07-C01122334477", "Umbrella", "C0:11:22:33:44:77");
        JsonObject settings = new JsonObject();
        settings.add("account_settings", new JsonObject());
        settings.getAsJsonObject("account_settings").addProperty("muteUntilDate", -999);
        cy.call("settings/set_account", settings);

        SwipeRefreshLayout pull = devices.findViewById(R.id.swipe_refresh_layout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(pull, "mListener")).onRefresh();
        host.waitFor(() -> AppHost.texts(devices).contains("Umbrella"));
        assertEquals(R.drawable.ic_mute, shadowOf(mute.getDrawable()).getCreatedFromResId());
    }
}
