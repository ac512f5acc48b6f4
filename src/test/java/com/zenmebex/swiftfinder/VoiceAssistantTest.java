package com.zenmebex.swiftfinder;

import android.app.Activity;
import android.app.SearchManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenmebex.bus_ble.BlueToothHelper;
import com.zenmebex.swiftfinder.component.SplashActivity;
import com.zenmebex.swiftfinder.component.VoiceActivity;
import com.zenmebex.swiftfinder.component.devicedetail.ThingDetailActivity;
import com.zenmebex.swiftfinder.component.main.MainSafetyActivity;
import com.zenmebex.swiftfinder.component.settings.AssetsWebViewActivity;
import com.zenmebex.swiftfinder.dialog.RingingPhoneDialog;
import com.zenmebex.swiftfinder.util.ProgressWebView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A voice assistant finds a thing or rings the phone. */
@RunWith(AppRunner.class)
public class VoiceAssistantTest {

    @BeforeClass
    public static void backend() {
        AppHost.server();
    }

    /** A tag of the account, as the app uploads one it added; returns its object id. */
    static String tag(Peer owner, String mac, String name, boolean lost) {
        JsonObject device = new JsonObject();
        device.addProperty("id", mac);
        device.addProperty("mac_addr", mac);
        device.addProperty("type", "be");
        JsonObject thing = new JsonObject();
        thing.addProperty("id", "be_Tag-" + mac.replace(":", ""));
        thing.addProperty("name", name);
        thing.addProperty("type", 1);
        thing.addProperty("is_lost", lost);
        thing.addProperty("extended_attr", "{\"features\":[\"object_locator\"]}");
        thing.add("deviceinfolist", new JsonArray());
        thing.getAsJsonArray("deviceinfolist").add(device);
        JsonObject add = new JsonObject();
        add.add("sf_obj_list", new JsonArray());
        add.getAsJsonArray("sf_obj_list").add(thing);
        owner.call("sf_object/add", add);
        return thing.get("id").getAsString();
    }

    /** The app started with the account's two tags, Keys and Blue Wallet, on its main screen. */
    static AppHost started(String uid, int n) {
        Peer me = AppHost.signedIn(uid, "Mia");
        tag(me, "AA:BB:CC:DD:7" + n + ":01", "Keys", false);
        tag(me, "AA:BB:CC:DD:7" + n + ":02", "Blue Wallet", false);
        AppHost host = new AppHost();
        host.launch();
        host.run(Duration.ofSeconds(2));
        host.waitFor(() -> host.top() instanceof MainSafetyActivity && BlueToothHelper.getInstance().getBleObjects().size() == 2);
        return host;
    }

    static Activity say(AppHost host, String query) {
        host.start(new Intent("com.google.android.gms.actions.SEARCH_ACTION")
                .setClass(AppHost.app(), VoiceActivity.class).putExtra(SearchManager.QUERY, query));
        return host.run(Duration.ofSeconds(1));
    }

    @Test
    public void sayingAThingsNameOpensItsDetailAndConnectsIt() {
        AppHost host = started("j26-mia", 0);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Activity detail = say(host, "blue wallet");
        assertTrue(AppHost.describe(detail), detail instanceof ThingDetailActivity && AppHost.texts(detail).contains("Blue Wallet"));
        assertEquals(BluetoothProfile.STATE_CONNECTING, BlueToothHelper.getInstance().getDevice("be_Tag-AABBCCDD7002").getState());
        assertEquals(BluetoothProfile.STATE_DISCONNECTED, BlueToothHelper.getInstance().getDevice("be_Tag-AABBCCDD7001").getState());
        // the thing's settings page tells how to ask the assistant, from the bundled guide
        ((ViewPager) detail.findViewById(R.id.vp_container)).setCurrentItem(2);
        AppHost.idle();
        InvitePeopleTest.text(detail, "Google Assistant").performClick();
        Activity guide = host.waitFor(() -> host.top() instanceof AssetsWebViewActivity);
        assertTrue(AppHost.texts(guide).contains("Google Assistant"));
        assertEquals("file:///android_asset/html/google_assistant.html",
                ((ProgressWebView) guide.findViewById(R.id.progress_web_view)).getUrl());
    }

    @Test
    public void aNameThatIsNoThingsWholeNameIsToldAndTheAppStarts() {
        AppHost host = started("j26-ben", 1);
        say(host, "wallet");
        assertEquals("wallet is not found!", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof SplashActivity);
        host.run(Duration.ofSeconds(3));
        host.waitFor(() -> host.top() instanceof MainSafetyActivity);
    }

    @Test
    public void pushCode4RingsTheNamedTagOrThePhoneAndStopsIt() {
        AppHost host = started("j26-eve", 2);
        InvitePeopleTest.push("4", "obj_name", "KEYS", "action", "ring");
        host.waitFor(() -> BlueToothHelper.getInstance().getDevice("be_Tag-AABBCCDD7201").isRinging());
        assertFalse(BlueToothHelper.getInstance().getDevice("be_Tag-AABBCCDD7202").isRinging());
        InvitePeopleTest.push("4", "obj_name", "keys", "action", "stop");
        host.waitFor(() -> !BlueToothHelper.getInstance().getDevice("be_Tag-AABBCCDD7201").isRinging());

        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        InvitePeopleTest.push("4", "obj_name", "phone", "action", "ring");
        host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof RingingPhoneDialog && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(BlueToothHelper.getInstance().getPermissionListener().isAlexaRinging());
        InvitePeopleTest.push("4", "obj_name", "phone", "action", "stop");
        host.waitFor(() -> !BlueToothHelper.getInstance().getPermissionListener().isRinging());
    }
}
