package com.zenmebex.swiftfinder;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;

import com.zenmebex.swiftfinder.component.newdiscovery.DeviceTypeListActivity;
import com.zenmebex.swiftfinder.component.partner.tutorials.EditTagActivity;
import com.zenmebex.swiftfinder.component.safety.SafetyDeviceActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A tag bound to another account. */
@RunWith(AppRunner.class)
public class OwnershipTest {

    @BeforeClass
    public static void backend() {
        AppHost.server();
    }

    /** The owner's phone added the tag with this address to the owner's account. */
    static void owns(Peer owner, String id, String name, String mac) {
        JsonObject device = new JsonObject();
        device.addProperty("mac_addr", mac);
        device.addProperty("type", "be");
        JsonObject tag = new JsonObject();
        tag.addProperty("id", id);
        tag.addProperty("name", name);
        tag.add("deviceinfolist", new JsonArray());
        tag.getAsJsonArray("deviceinfolist").add(device);
        JsonObject add = new JsonObject();
        add.add("sf_obj_list", new JsonArray());
        add.getAsJsonArray("sf_obj_list").add(tag);
        owner.call("sf_object/add", add);
    }

    /** Another person's phone asks the owner for the tag, as the app's report dialog does. */
    static void asks(Peer applicant, Peer owner, String mac, String id, String name) {
        JsonObject local = new JsonObject();
        local.addProperty("id", id);
        local.addProperty("name", name);
        JsonObject apply = new JsonObject();
        apply.addProperty("mac_addr", mac);
        apply.addProperty("origin_account_id", owner.accountId);
        apply.add("local_sf_obj", local);
        applicant.call("sf_na/add", apply);
    }

    static JsonArray sync(Peer peer, String list) {
        return peer.call("sf_object/sync", new JsonObject()).getAsJsonArray(list);
    }

    @Test
    public void askingTheOwnerBringsTheTagOnceTheyAllowIt() {
        Peer olga = Peer.signIn("j21-olga", "Olga");
        owns(olga, "be_be-08-C01122334488", "Keys", "C0:11:22:33:44:88");
        AppHost.signedIn("j21-ivan", "Ivan");
        AppHost host = new AppHost();
        Activity scan = AddTagTest.scanScreen(host);
        AddTagTest.pressButton("C0:11:22:33:44:88", "be-08");
        host.run(Duration.ofSeconds(1));
        InvitePeopleTest.tap(InvitePeopleTest.text(scan, "C0:11:22:33:44:88"));
        assertEquals("This device is linked to another WeChat account (O**a). Is that account yours?", AddTagTest.message(host));
        AddTagTest.press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(AddTagTest.message(host).startsWith("This device belongs to the WeChat account O**a. Sign in"));
        AddTagTest.press(DialogInterface.BUTTON_NEGATIVE);
        InvitePeopleTest.tap(InvitePeopleTest.text(scan, "C0:11:22:33:44:88"));
        AddTagTest.press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("This device belongs to O**a. Ask the owner to release it?", AddTagTest.message(host));
        AddTagTest.press(DialogInterface.BUTTON_POSITIVE);
        AddTagTest.until(host, () -> "The message was sent.".equals(ShadowToast.getTextOfLatestToast()));

        JsonObject request = sync(olga, "sf_na_info_list").get(0).getAsJsonObject();
        assertEquals("Ivan", request.getAsJsonObject("account").get("name").getAsString());
        JsonObject transfer = new JsonObject();
        transfer.addProperty("mac_addr", "C0:11:22:33:44:88");
        olga.call("sf_na/transfer", transfer);
        InvitePeopleTest.push("7");
        assertTrue(AddTagTest.message(host).endsWith(" was added."));
        AddTagTest.press(DialogInterface.BUTTON_POSITIVE);
        scan.onBackPressed();
        AddTagTest.until(host, () -> host.top() instanceof DeviceTypeListActivity).finish();
        Activity devices = AddTagTest.until(host, () -> host.top() instanceof SafetyDeviceActivity);
        assertTrue(AppHost.texts(devices), AppHost.texts(devices).contains("| be |"));
    }

    static final String ASKED = "Someone else wants to add Keys. Allow it to be moved to their account, or report it?";

    @Test
    public void theOwnerWhoAllowsItHandsTheTagOver() {
        Peer olga = AppHost.signedIn("j21-olga2", "Olga");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON);
        owns(olga, "be_be-09-C01122334492", "Keys", "C0:11:22:33:44:92");
        AppHost host = new AppHost();
        host.launch();
        CarLocatorTest.myDevices(host);
        Activity devices = host.waitFor(() -> host.top() instanceof SafetyDeviceActivity);
        host.waitFor(() -> AppHost.texts(devices).contains("Keys"));
        Peer ivan = Peer.signIn("j21-ivan2", "Ivan");
        asks(ivan, olga, "C0:11:22:33:44:92", "be_be-09-C01122334492", "Ivan's keys");
        InvitePeopleTest.push("6");
        assertEquals(ASKED, AddTagTest.message(host));
        AddTagTest.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Move Keys to the other account? It will be removed from yours.", AddTagTest.message(host));
        AddTagTest.press(DialogInterface.BUTTON_POSITIVE);
        host.waitFor(() -> "The device was moved to the other account.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AppHost.texts(devices).contains("Keys"));
        JsonObject added = sync(ivan, "sf_obj_list").get(0).getAsJsonObject();
        assertEquals("server_add_obj", added.get("action").getAsString());
        assertEquals("Ivan's keys", added.get("name").getAsString());
    }

    @Test
    public void theOwnerAskedMeanwhileWhoReportsItDropsTheRequestAndWritesToSupport() {
        Peer olga = AppHost.signedIn("j21-olga3", "Olga");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON);
        owns(olga, "be_be-09-C01122334493", "Keys", "C0:11:22:33:44:93");
        asks(Peer.signIn("j21-ivan3", "Ivan"), olga, "C0:11:22:33:44:93", "be_be-09-C01122334493", "Ivan's keys");
        AppHost host = new AppHost();
        host.launch();
        assertEquals(ASKED, AddTagTest.message(host));
        AddTagTest.press(DialogInterface.BUTTON_NEGATIVE);
        Intent email = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, ((Intent) email.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        host.waitFor(() -> sync(olga, "sf_na_info_list").size() == 0);
    }

    @Test
    public void aTagBoundMeanwhileIsReportedWhenItIsAdded() {
        Peer olga = Peer.signIn("j21-olga4", "Olga");
        AppHost.signedIn("j21-ivan4", "Ivan");
        AppHost host = new AppHost();
        Activity scan = AddTagTest.scanScreen(host);
        AddTagTest.pressButton("C0:11:22:33:44:AA", "be-0A");
        host.run(Duration.ofSeconds(1));
        InvitePeopleTest.tap(InvitePeopleTest.text(scan, "C0:11:22:33:44:AA"));
        host.run(Duration.ofMillis(500));
        AddTagTest.acceptConnection("C0:11:22:33:44:AA");
        Activity edit = AddTagTest.until(host, () -> host.top() instanceof EditTagActivity);
        owns(olga, "be_be-0A-C011223344AA", "Wallet", "C0:11:22:33:44:AA");
        edit.findViewById(R.id.bar_right_text).performClick();
        assertEquals("This device is linked to another WeChat account (O**a). Is that account yours?", AddTagTest.message(host));
        AddTagTest.press(DialogInterface.BUTTON_NEGATIVE);
        AddTagTest.press(DialogInterface.BUTTON_POSITIVE);
        AddTagTest.until(host, () -> "The message was sent.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, sync(olga, "sf_na_info_list").size());
    }

    @Test
    public void aRequestForATagNoLongerHeldOffersToSendItAgain() {
        Peer olga = Peer.signIn("j21-olga5", "Olga");
        owns(olga, "be_be-0B-C011223344BB", "Bag", "C0:11:22:33:44:BB");
        AppHost.signedIn("j21-ivan5", "Ivan");
        AppHost host = new AppHost();
        Activity scan = AddTagTest.scanScreen(host);
        AddTagTest.pressButton("C0:11:22:33:44:BB", "be-0B");
        host.run(Duration.ofSeconds(1));
        JsonObject delete = new JsonObject();
        delete.add("sf_obj_id_list", new JsonArray());
        delete.getAsJsonArray("sf_obj_id_list").add("be_be-0B-C011223344BB");
        olga.call("sf_object/delete", delete);
        InvitePeopleTest.tap(InvitePeopleTest.text(scan, "C0:11:22:33:44:BB"));
        AddTagTest.press(DialogInterface.BUTTON_NEGATIVE);
        AddTagTest.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("The message could not be sent. Try again?", AddTagTest.message(host));
    }
}
