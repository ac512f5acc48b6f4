package com.zenmebex.swiftfinder;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.amap.api.fence.GeoFence;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.zenmebex.swiftfinder.component.family.AddPlaceActivity;
import com.zenmebex.swiftfinder.component.main.MainSafetyActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My places, and the arrive/leave notices the guardian gets. */
@RunWith(AppRunner.class)
public class PlacesTest {

    @BeforeClass
    public static void backend() {
        AppHost.server();
    }

    /**
     * A GPS fix of the device, as its location service hands it to the app and to the screen (each
     * context holds its own location manager under the host).
     */
    static void deviceAt(Context screen, double la, double lo) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(la);
        fix.setLongitude(lo);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        for (Context context : new Context[]{AppHost.app(), screen}) {
            shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        }
        AppHost.idle();
    }

    static Activity launch(AppHost host) {
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        host.launch();
        host.run(Duration.ofSeconds(2));
        return host.waitFor(() -> host.top() instanceof MainSafetyActivity);
    }

    /** On the add screen: the map at the point, a name and a radius, saved. */
    static void addPlace(AppHost host, Activity main, double[] device, LatLng point, String name, int progress) {
        ViewGroup places = main.findViewById(R.id.rv_places);
        host.waitFor(() -> places.getChildCount() > 0 && places.getChildAt(0).findViewById(R.id.tv_add) != null);
        NeighbourhoodTest.tap(places.getChildAt(0).findViewById(R.id.tv_add));
        Activity add = host.waitFor(() -> host.top() instanceof AddPlaceActivity
                && NeighbourhoodTest.map(host.top()) != null && NeighbourhoodTest.map(host.top()).getStyle() != null);
        EditText address = add.findViewById(R.id.et_address);
        deviceAt(add, device[0], device[1]);
        if (point != null) {
            host.waitFor(() -> address.length() > 0);
            NeighbourhoodTest.map(add).moveCamera(CameraUpdateFactory.newLatLng(point));
            address.setText("");
        }
        host.waitFor(() -> address.length() > 0);
        address.setText("");
        add.findViewById(R.id.tv_save).performClick();
        AppHost.idle();
        assertTrue(host.top() == add && !add.isFinishing()); // no name: nothing is saved
        address.setText(name);
        ((SeekBar) add.findViewById(R.id.seekbar)).setProgress(progress);
        add.findViewById(R.id.tv_save).performClick();
        AppHost.idle();
        host.waitFor(() -> host.top() == main && AppHost.texts(main).contains(name));
    }

    static JsonObject turnover(String placeId, int type) {
        JsonObject t = new JsonObject();
        t.addProperty("place_id", placeId);
        t.addProperty("type", type);
        return t;
    }

    @Test
    public void guardianIsToldWhenTheCaredForArrivesAtANamedPlace() {
        Peer me = AppHost.signedIn("pl-me", "Mia");
        Peer bob = NeighbourhoodTest.careFor("pl-bob", me, 0x1FF);
        AppHost host = new AppHost();
        Activity main = launch(host);
        main.findViewById(R.id.menu_4).performClick();
        AppHost.idle();

        addPlace(host, main, new double[]{48.8584, 2.2945}, null, "Home", 200);
        addPlace(host, main, new double[]{48.8584, 2.2945}, new LatLng(48.8700, 2.3300), "Work", 0);
        host.waitFor(() -> AppHost.texts(main).contains(main.getString(R.string.carefor_place, 2)));

        // Bob's phone has both places among his guardian's, fences them and reports crossing them.
        JsonArray watched = bob.call("familysafe/listplace", new JsonObject()).getAsJsonArray("sf_guardian_place_list");
        assertEquals(watched.toString(), 2, watched.size());
        String home = null;
        for (int i = 0; i < watched.size(); i++) {
            JsonObject place = watched.get(i).getAsJsonObject();
            if (place.get("name").getAsString().equals("Home")) {
                home = place.get("sf_place_id").getAsString();
                assertEquals(300, place.get("radius").getAsInt());
                assertEquals(48.8584, place.getAsJsonObject("location").get("la").getAsDouble(), 1e-6);
            }
        }
        JsonObject away = NeighbourhoodTest.location(48.90, 2.40);
        away.add("account_turnover_place_list", new JsonArray());
        away.getAsJsonArray("account_turnover_place_list").add(turnover(home, 4));
        bob.call("account/set_location", away);
        JsonObject there = NeighbourhoodTest.location(48.8585, 2.2946);
        there.add("account_turnover_place_list", new JsonArray());
        there.getAsJsonArray("account_turnover_place_list").add(turnover(home, 3));
        bob.call("account/set_location", there);

        main.findViewById(R.id.menu_3).performClick();
        AppHost.idle();
        host.waitFor(() -> AppHost.texts(main).contains("Bob arrived at Home"));
    }

    /** The phone's last fix, which a location request started now gets first. */
    static void lastFixAt(double la, double lo) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(la);
        fix.setLongitude(lo);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) AppHost.app().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** A crossing of the fence with this id, as the geofence service broadcasts it. */
    static void fence(int status, String placeId) {
        AppHost.app().sendBroadcast(new Intent("com.zenmebex.swiftfinder.receiver.geofence.amap")
                .putExtra(GeoFence.BUNDLE_KEY_FENCESTATUS, status).putExtra(GeoFence.BUNDLE_KEY_CUSTOMID, placeId));
        AppHost.idle();
    }

    /** The place notices in the guardian's message list, newest first: type and place name. */
    static String notices(Peer guardian) {
        java.util.List<String> found = new java.util.ArrayList<>();
        for (com.google.gson.JsonElement e : guardian.call("sf_message/list", new JsonObject()).getAsJsonArray("msg_list")) {
            JsonObject msg = e.getAsJsonObject();
            JsonObject content = com.google.gson.JsonParser.parseString(msg.get("messageContent").getAsString()).getAsJsonObject();
            if (content.has("place_name")) {
                found.add(msg.get("messageType").getAsInt() + " " + content.get("place_name").getAsString());
            }
        }
        return found.toString();
    }

    @Test
    public void fenceCrossingsOnThePhoneTellTheGuardian() throws InterruptedException {
        Peer bob = AppHost.signedIn("pl-bob2", "Bob");
        Peer mia = Peer.signIn("pl-mia2", "Mia");
        NeighbourhoodTest.relate(mia, bob, 0x1FF);
        JsonObject home = new JsonObject();
        home.addProperty("name", "Home");
        home.addProperty("radius", 200);
        home.addProperty("notification_enable", true);
        home.add("location", NeighbourhoodTest.location(48.8584, 2.2945).get("account_location"));
        JsonObject add = new JsonObject();
        add.add("place", home);
        String homeId = mia.call("familysafe/placeadd", add).getAsJsonObject("place").get("sf_place_id").getAsString();

        AppHost host = new AppHost();
        deviceAt(launch(host), 48.8800, 2.3500);
        JsonObject who = new JsonObject();
        who.addProperty("care_for_account_id", bob.accountId);
        host.waitFor(() -> mia.call("familysafe/getuserinfo", who).getAsJsonObject("people").has("location"));

        Thread.sleep(5100); // the phone reports at most every 5 s
        lastFixAt(48.8593, 2.2945); // 100 m from the middle of Home
        fence(1, homeId);
        host.waitFor(() -> notices(mia).equals("[1 Home]"));

        Thread.sleep(5100);
        lastFixAt(48.8605, 2.2945); // 233 m: outside the 200 m of Home
        fence(2, homeId);
        host.waitFor(() -> notices(mia).equals("[2 Home, 1 Home]"));
    }

    /** The detail screen of the place in the Me list showing the name, and its edit/delete menu. */
    static void openMenu(AppHost host, Activity main, String name) {
        ViewGroup rows = main.findViewById(R.id.rv_places);
        for (int i = 1; i < rows.getChildCount(); i++) {
            if (((android.widget.TextView) rows.getChildAt(i).findViewById(R.id.tv_name)).getText().toString().equals(name)) {
                rows.getChildAt(i).performClick();
            }
        }
        AppHost.idle();
        Activity detail = host.waitFor(() -> host.top() instanceof com.zenmebex.swiftfinder.component.family.PlaceDetailActivity);
        detail.findViewById(R.id.titlebar_right_icon).performClick();
        AppHost.idle();
    }

    static String placeAdd(Peer owner, String name, double la, double lo, int radius) {
        JsonObject place = new JsonObject();
        place.addProperty("name", name);
        place.addProperty("radius", radius);
        place.addProperty("notification_enable", true);
        place.add("location", NeighbourhoodTest.location(la, lo).get("account_location"));
        JsonObject add = new JsonObject();
        add.add("place", place);
        return owner.call("familysafe/placeadd", add).getAsJsonObject("place").get("sf_place_id").getAsString();
    }

    @Test
    public void editKeepsThePlaceAndDeleteDropsIt() {
        Peer me = AppHost.signedIn("pl-me3", "Mia");
        String homeId = placeAdd(me, "Home", 48.8584, 2.2945, 200);
        placeAdd(me, "Work", 48.8700, 2.3300, 100);
        AppHost host = new AppHost();
        Activity main = launch(host);
        main.findViewById(R.id.menu_4).performClick();
        AppHost.idle();
        host.waitFor(() -> AppHost.texts(main).contains("Work") && AppHost.texts(main).contains("Home"));

        openMenu(host, main, "Home");
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_edit).performClick();
        AppHost.idle();
        Activity edit = host.waitFor(() -> host.top() instanceof com.zenmebex.swiftfinder.component.family.EditPlaceActivity);
        EditText name = edit.findViewById(R.id.et_address);
        assertEquals("Home", name.getText().toString());
        name.setText("");
        edit.findViewById(R.id.tv_save).performClick();
        AppHost.idle();
        assertTrue(host.top() == edit && !edit.isFinishing()); // no name: nothing is saved
        name.setText("Old home");
        ((SeekBar) edit.findViewById(R.id.seekbar)).setProgress(400);
        edit.findViewById(R.id.tv_save).performClick();
        AppHost.idle();
        host.waitFor(() -> host.top() == main && AppHost.texts(main).contains("Old home"));
        JsonArray own = me.call("familysafe/listplace", new JsonObject()).getAsJsonArray("sf_place_list");
        assertEquals(own.toString(), 2, own.size());
        for (int i = 0; i < own.size(); i++) {
            JsonObject place = own.get(i).getAsJsonObject();
            if (place.get("sf_place_id").getAsString().equals(homeId)) {
                assertEquals("Old home", place.get("name").getAsString());
                assertEquals(500, place.get("radius").getAsInt());
            }
        }

        openMenu(host, main, "Work");
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        AppHost.idle();
        host.waitFor(() -> host.top() == main && !AppHost.texts(main).contains("Work"));
        own = me.call("familysafe/listplace", new JsonObject()).getAsJsonArray("sf_place_list");
        assertEquals(1, own.size());
        assertEquals(homeId, own.get(0).getAsJsonObject().get("sf_place_id").getAsString());
    }
}
