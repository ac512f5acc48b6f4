package com.zenmebex.swiftfinder;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenmebex.swiftfinder.component.SplashActivity;
import com.zenmebex.swiftfinder.component.devicedetail.ThingDetailActivity;
import com.zenmebex.swiftfinder.component.share.AddShareObjectActivity;
import com.zenmebex.swiftfinder.component.share.TagShareActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Share a thing by a code, and receive a shared thing by its code or link. */
@RunWith(AppRunner.class)
public class ShareThingTest {

    @BeforeClass
    public static void backend() {
        AppHost.server();
    }

    /** A tracker tag of the account. */
    static void tag(Peer owner, String objectId, String name, String mac) {
        JsonObject tag = new JsonObject();
        tag.addProperty("id", objectId);
        tag.addProperty("name", name);
        tag.addProperty("extended_attr", "{\"features\":[\"object_locator\"]}");
        JsonObject device = new JsonObject();
        device.addProperty("mac_addr", mac);
        device.addProperty("type", "be");
        JsonArray devices = new JsonArray();
        devices.add(device);
        tag.add("deviceinfolist", devices);
        JsonArray list = new JsonArray();
        list.add(tag);
        JsonObject add = new JsonObject();
        add.add("sf_obj_list", list);
        owner.call("sf_object/add", add);
    }

    /** The names of the things the account sees, as the backend lists them. */
    static String things(Peer peer) {
        return peer.call("sf_object/sync", new JsonObject()).getAsJsonArray("sf_obj_list").toString();
    }

    /** Lays a list out at its width (the host does not measure a list whose adapter was replaced). */
    static RecyclerView layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getTop() + list.getMeasuredHeight());
        return list;
    }

    @Test
    public void theOwnerGetsACodeSendsItAndTheOtherSideSeesTheThingUntilUnshared() {
        Peer me = AppHost.signedIn("j20-mia01", "Mia");
        tag(me, "be_ble-j20keys01", "Keys", "AA:BB:CC:20:00:01");
        AppHost host = new AppHost();
        host.launch();
        Activity devices = CarLocatorTest.myDevices(host);
        host.waitFor(() -> AppHost.texts(host.top()).contains("Keys"));
        InvitePeopleTest.tap(InvitePeopleTest.text(devices, "Keys"));
        Activity detail = host.waitFor(() -> host.top() instanceof ThingDetailActivity);
        CarLocatorTest.page(host, detail, 1);
        detail.findViewById(R.id.iv_add_share).performClick();
        Activity share = host.waitFor(() -> host.top() instanceof TagShareActivity);
        share.findViewById(R.id.tv_get_v_code).performClick();
        host.waitFor(() -> ((TextView) share.findViewById(R.id.tv_v_code)).getText().length() > 0);
        String code = ((TextView) share.findViewById(R.id.tv_v_code)).getText().toString();
        assertEquals(8, code.length());

        share.findViewById(R.id.item_share_with_contact).performClick();
        AppHost.idle();
        Intent sms = shadowOf(AppHost.app()).peekNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertTrue(sms.getStringExtra("sms_body"), sms.getStringExtra("sms_body").contains(code));
        share.findViewById(R.id.tv_copy_v_code).performClick();
        AppHost.idle();
        ClipboardManager clipboard = (ClipboardManager) AppHost.app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        Peer ann = Peer.signIn("j20-ann01", "Ann");
        JsonObject execute = new JsonObject();
        execute.addProperty("verification_code", code);
        ann.call("sf_object/cross_action_execute", execute);
        assertTrue(things(ann).contains("Keys"));

        share.findViewById(R.id.titlebar_left_icon).performClick();
        host.waitFor(() -> host.top() == detail && layOut(detail.findViewById(R.id.rv_shared_name)).getChildCount() == 1);
        assertTrue(AppHost.texts(detail).contains("Ann"));
        InvitePeopleTest.text(detail, "Unshare").performClick();
        AppHost.idle();
        AlertDialog unshare = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Stop sharing Keys with Ann?", ((TextView) unshare.findViewById(android.R.id.message)).getText().toString());
        unshare.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.waitFor(() -> layOut(detail.findViewById(R.id.rv_shared_name)).getChildCount() == 0);
        assertTrue(AppHost.texts(detail).contains("Not shared with anyone yet."));
        assertTrue(!things(ann).contains("Keys"));
    }

    /** The share code another person's phone made for one of its things. */
    static String shareCode(Peer owner, String objectId) {
        JsonArray ids = new JsonArray();
        ids.add(objectId);
        JsonObject create = new JsonObject();
        create.add("sf_obj_id_list", ids);
        create.addProperty("cross_action", 1);
        return owner.call("sf_object/cross_action_create", create).get("verification_code").getAsString();
    }

    /** Types the code into the code boxes, then Done; returns the message of the dialog shown. */
    static String enterCode(AppHost host, Activity add, String code) {
        ViewGroup boxes = add.findViewById(R.id.v_code);
        for (int i = boxes.getChildCount() - 1; i >= 0; i--) {
            ((EditText) boxes.getChildAt(i)).setText("");
        }
        for (int i = 0; i < code.length(); i++) {
            ((EditText) boxes.getChildAt(i)).append(code.substring(i, i + 1));
        }
        AppHost.idle();
        add.findViewById(R.id.tv_done).performClick();
        host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void aSharedThingIsAddedByItsCodeButNotByAWrongOne() {
        Peer bob = Peer.signIn("j20-bob02", "Bob");
        tag(bob, "be_ble-j20bike02", "Bike", "AA:BB:CC:20:00:02");
        String code = shareCode(bob, "be_ble-j20bike02");
        AppHost.signedIn("j20-mia02", "Mia");
        AppHost host = new AppHost();
        host.launch();
        CarLocatorTest.addSomethingElse(host, CarLocatorTest.myDevices(host), "Add shared item");
        Activity add = host.waitFor(() -> host.top() instanceof AddShareObjectActivity);

        String wrong = code.equals("12345678") ? "87654321" : "12345678";
        assertEquals("The share code has expired.", enterCode(host, add, wrong));
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals("Bike is now shared with you.", enterCode(host, add, code));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(things(bob).contains("Mia"));
        CarLocatorTest.myDevices(host);
        host.waitFor(() -> AppHost.texts(host.top()).contains("Bike"));
    }

    @Test
    public void aShareLinkOpensTheAppAndAddsTheThing() {
        Peer bob = Peer.signIn("j20-bob03", "Bob");
        tag(bob, "be_ble-j20bag03", "Bag", "AA:BB:CC:20:00:03");
        String code = shareCode(bob, "be_ble-j20bag03");
        Peer me = AppHost.signedIn("j20-mia03", "Mia");
        AppHost host = new AppHost();
        // the link of the share message, as the browser hands it to the app
        host.start(new Intent(Intent.ACTION_VIEW, Uri.parse("swiftfindernetwork://app/addshareobject/" + code + "10"))
                .setClass(AppHost.app(), SplashActivity.class));
        host.waitFor(() -> things(me).contains("Bag"));
        CarLocatorTest.myDevices(host);
        host.waitFor(() -> AppHost.texts(host.top()).contains("Bag"));
    }
}
