package com.zenmebex.swiftfinder;

import android.app.Activity;
import android.widget.EditText;
import android.widget.SeekBar;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.zenmebex.swiftfinder.component.greenzone.AddGreenZoneActivity;
import com.zenmebex.swiftfinder.component.greenzone.GreenZonesListActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Green zones of a person. */
@RunWith(AppRunner.class)
public class GreenZoneTest {

    @BeforeClass
    public static void backend() {
        AppHost.server();
    }

    /** Bob's green zones as the backend holds them. */
    static JsonArray zones(Peer me, Peer bob) {
        JsonObject p = new JsonObject();
        p.addProperty("care_for_account_id", bob.accountId);
        return me.call("familysafe/getuserinfo", p).getAsJsonArray("relievedAreaList");
    }

    /** On the add screen: the user moves the map to the point, names the zone, sets radius and type, saves. */
    static void addZone(AppHost host, Activity list, LatLng point, String name, int progress, int typeView) {
        list.findViewById(R.id.titlebar_right_label).performClick();
        AppHost.idle();
        Activity add = host.waitFor(() -> host.top() instanceof AddGreenZoneActivity
                && NeighbourhoodTest.map(host.top()) != null && NeighbourhoodTest.map(host.top()).getStyle() != null);
        NeighbourhoodTest.map(add).moveCamera(CameraUpdateFactory.newLatLng(point));
        EditText address = add.findViewById(R.id.et_address);
        address.setText("");
        host.waitFor(() -> address.length() > 0); // the address of the point, looked up once the map rests
        address.setText(name);
        ((SeekBar) add.findViewById(R.id.seekbar)).setProgress(progress);
        add.findViewById(R.id.iv_place).performClick();
        AppHost.idle();
        org.robolectric.Shadows.shadowOf(AppHost.app()).getLatestPopupWindow().getContentView().findViewById(typeView).performClick();
        AppHost.idle();
        add.findViewById(R.id.tv_save).performClick();
        AppHost.idle();
        host.waitFor(() -> host.top() == list);
    }

    @Test
    public void addedZonesJoinThePersonsList() {
        Peer me = AppHost.signedIn("gz-me", "Mia");
        Peer bob = NeighbourhoodTest.careFor("gz-bob", me, 0x1FF, 48.8584, 2.2945);
        AppHost host = new AppHost();
        Activity main = NeighbourhoodTest.openBobsCard(host);
        main.findViewById(R.id.tv_green_zone).performClick();
        AppHost.idle();
        Activity list = host.waitFor(() -> host.top() instanceof GreenZonesListActivity);

        addZone(host, list, new LatLng(48.8600, 2.2900), "School", 2000, R.id.tv_school);
        host.waitFor(() -> AppHost.texts(list).contains("School"));
        addZone(host, list, new LatLng(48.8700, 2.3300), "Work", 0, R.id.tv_work);
        host.waitFor(() -> AppHost.texts(list).contains("Work") && AppHost.texts(list).contains("School"));

        JsonArray zones = zones(me, bob);
        assertEquals(zones.toString(), 2, zones.size());
        JsonObject school = zones.get(0).getAsJsonObject();
        assertEquals("School", school.get("name").getAsString());
        assertEquals(3000, school.get("radius").getAsInt());
        assertEquals(1, school.get("type").getAsInt());
        assertEquals(48.8600, school.getAsJsonObject("location").get("la").getAsDouble(), 1e-6);
        JsonObject work = zones.get(1).getAsJsonObject();
        assertEquals(1000, work.get("radius").getAsInt());
        assertEquals(2, work.get("type").getAsInt());
        assertEquals(2.3300, work.getAsJsonObject("location").get("lo").getAsDouble(), 1e-6);
        assertTrue(list.findViewById(R.id.tv_place_holder).getVisibility() != android.view.View.VISIBLE);
    }

    static JsonObject zone(String name, double la, double lo, int radius) {
        JsonObject location = new JsonObject();
        location.addProperty("la", la);
        location.addProperty("lo", lo);
        JsonObject zone = new JsonObject();
        zone.addProperty("name", name);
        zone.addProperty("radius", radius);
        zone.addProperty("type", 0);
        zone.add("location", location);
        return zone;
    }

    /** The detail screen of the row showing the name, and its edit/delete menu. */
    static void openMenu(AppHost host, Activity list, String name) {
        android.view.ViewGroup rows = list.findViewById(R.id.recyclerview);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (((android.widget.TextView) rows.getChildAt(i).findViewById(R.id.tv_name)).getText().toString().equals(name)) {
                rows.getChildAt(i).performClick();
            }
        }
        AppHost.idle();
        Activity detail = host.waitFor(() -> host.top() instanceof com.zenmebex.swiftfinder.component.greenzone.GreenZoneDetailActivity);
        detail.findViewById(R.id.titlebar_right_icon).performClick();
        AppHost.idle();
    }

    @Test
    public void editAndDeleteSendTheWholeListWithTheChange() {
        Peer me = AppHost.signedIn("gz-me2", "Mia");
        Peer bob = NeighbourhoodTest.careFor("gz-bob2", me, 0x1FF, 48.8584, 2.2945);
        JsonObject update = new JsonObject();
        update.addProperty("ownerAccountId", bob.accountId);
        JsonArray sent = new JsonArray();
        sent.add(zone("Park", 48.8600, 2.2900, 2000));
        sent.add(zone("Gym", 48.8700, 2.3300, 1000));
        update.add("relievedAreaList", sent);
        me.call("sf_relieved_area/update", update);
        AppHost host = new AppHost();
        Activity main = NeighbourhoodTest.openBobsCard(host);
        main.findViewById(R.id.tv_green_zone).performClick();
        AppHost.idle();
        Activity list = host.waitFor(() -> host.top() instanceof GreenZonesListActivity);

        openMenu(host, list, "Park");
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_edit).performClick();
        AppHost.idle();
        Activity edit = host.waitFor(() -> host.top() instanceof com.zenmebex.swiftfinder.component.greenzone.EditGreenZoneActivity);
        EditText name = edit.findViewById(R.id.et_address);
        assertEquals("Park", name.getText().toString());
        name.setText("");
        edit.findViewById(R.id.tv_save).performClick();
        AppHost.idle();
        assertTrue(host.top() == edit && !edit.isFinishing()); // no name: nothing is saved
        name.setText("Big park");
        ((SeekBar) edit.findViewById(R.id.seekbar)).setProgress(4000);
        edit.findViewById(R.id.tv_save).performClick();
        AppHost.idle();
        host.waitFor(() -> host.top() == list && AppHost.texts(list).contains("Big park"));
        assertEquals("[Gym, Big park]", names(zones(me, bob)));
        assertEquals(5000, zones(me, bob).get(1).getAsJsonObject().get("radius").getAsInt());

        openMenu(host, list, "Gym");
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        AppHost.idle();
        host.waitFor(() -> host.top() == list && !AppHost.texts(list).contains("Gym"));
        assertEquals("[Big park]", names(zones(me, bob)));
    }

    static String names(JsonArray zones) {
        java.util.List<String> names = new java.util.ArrayList<>();
        zones.forEach(z -> names.add(z.getAsJsonObject().get("name").getAsString()));
        return names.toString();
    }
}
