package com.zenmebex.swiftfinder;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenmebex.base_model.model.NeighbourhoodModel;
import com.zenmebex.swiftfinder.component.family.AddPeopleActivity;
import com.zenmebex.swiftfinder.component.main.MainSafetyActivity;
import com.zenmebex.swiftfinder.component.safety.SafetyNeighbourhoodActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The safety dashboard, the own card and the cards of the people one cares for. */
@RunWith(AppRunner.class)
@Config(shadows = SafetyDashboardTest.Places.class)
public class SafetyDashboardTest {

    /** The device's geocoder: it knows the places the test names, each within 2 km. */
    @Implements(Geocoder.class)
    public static class Places {
        static final List<Address> KNOWN = new ArrayList<>();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            float[] meters = new float[1];
            for (Address address : KNOWN) {
                Location.distanceBetween(latitude, longitude, address.getLatitude(), address.getLongitude(), meters);
                if (meters[0] < 2000) {
                    return Collections.singletonList(address);
                }
            }
            return Collections.emptyList();
        }

        static void add(double latitude, double longitude, String postcode, String city, String state, String country) {
            Address address = new Address(Locale.US);
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            address.setPostalCode(postcode);
            address.setLocality(city);
            address.setAdminArea(state);
            address.setCountryName(country);
            KNOWN.add(address);
        }
    }

    @BeforeClass
    public static void backend() {
        AppHost.server();
    }

    @Test
    public void pickingAPersonShowsTheirSafetyCard() {
        Peer me = AppHost.signedIn("j02-me", "Mia");
        Peer bob = caredFor(me, "j02-bob", "Bob", 0x01 | 0x100);
        caredFor(me, "j02-ann", "Ann", 0x02);
        at(bob, 40.752, -73.977, 64);
        JsonObject greet = new JsonObject();
        JsonObject pg = new JsonObject();
        pg.addProperty("guardianId", me.accountId);
        pg.addProperty("careForId", bob.accountId);
        greet.addProperty("type", 0);
        greet.add("sf_peaceful_greeting", pg);
        me.call("sf_peaceful_greeting/update", greet);
        Places.add(40.752, -73.977, "10017", "New York City", "New York", "United States");

        AppHost host = new AppHost();
        Activity main = start(host);
        Touch.tap(main, "Bob");
        host.waitFor(() -> AppHost.texts(main).contains("64%") && text(main, R.id.tv_confirm_count).length() > 0);
        assertEquals("203020", text(main, R.id.tv_confirm_count));
        assertEquals("新冠疫情 · New York City", text(main, R.id.tv_title));
        assertEquals(R.drawable.ic_em_nearby_shoot_s, icon(main, R.id.tv_em_nearby));
        assertEquals(R.drawable.ic_pg_s_wait, icon(main, R.id.tv_peaceful_greeting));
        assertEquals(R.drawable.ic_green_zone_s, icon(main, R.id.tv_green_zone));
        assertEquals(R.drawable.ic_safety_level_d, icon(main, R.id.tv_safety_level));

        Touch.tap(main, "Ann");
        host.waitFor(() -> AppHost.texts(main).contains("No permission to see the location outside the green zones."));
        assertTrue(AppHost.texts(main).contains("You do not have permission to see this data."));
        assertFalse(AppHost.texts(main).contains("64%"));

        Touch.tap(main, "Bob");
        host.waitFor(() -> AppHost.texts(main).contains("64%"));
        at(bob, 40.752, -73.977, 30);
        pullDown(main);
        host.waitFor(() -> AppHost.texts(main).contains("30%"));

        // back on the own card, the map opens on the own neighbourhood
        Touch.tap(main, "Me");
        host.waitFor(() -> main.findViewById(R.id.view_me).isShown());
        Touch.shown(main.getWindow().getDecorView(), R.id.iv_map).performClick();
        Activity map = host.waitFor(() -> host.top() instanceof SafetyNeighbourhoodActivity);
        NeighbourhoodModel sent = map.getIntent().getParcelableExtra("neighbourhood_model");
        assertEquals("nh_5151_-15", sent == null ? null : sent.getNeighbourhoodId());
    }

    @Test
    public void aPersonWhoLeftShowsTheFailurePanel() {
        Peer me = AppHost.signedIn("j02-left-me", "Mia");
        Peer bob = caredFor(me, "j02-left-bob", "Bob", 0x01 | 0x100);
        AppHost host = new AppHost();
        Activity main = start(host);
        JsonObject leave = new JsonObject();
        leave.addProperty("guardian_account_id", me.accountId);
        bob.call("familysafe/delguardian", leave);

        Touch.tap(main, "Bob");
        host.waitFor(() -> AppHost.texts(main).contains("Something went wrong. Please try again."));
        assertFalse(AppHost.texts(main).contains("Safety level"));
    }

    @Test
    public void removingAPersonLeavesTheOwnCard() {
        Peer me = AppHost.signedIn("j02-del-me", "Mia");
        caredFor(me, "j02-del-bob", "Bob", 0x01 | 0x100);
        caredFor(me, "j02-del-ann", "Ann", 0x01 | 0x100);
        AppHost host = new AppHost();
        Activity main = start(host);
        Touch.tap(main, "Bob");
        host.waitFor(() -> Touch.shown(main.getWindow().getDecorView(), R.id.iv_more) != null);
        Touch.shown(main.getWindow().getDecorView(), R.id.iv_more).performClick();
        AppHost.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();

        host.waitFor(() -> !AppHost.texts(main).contains("Bob"));
        assertTrue(AppHost.texts(main).contains("Ann"));
        assertTrue(AppHost.texts(main).contains("Safety level"));
        assertEquals(1, me.call("familysafe/listpeoples", new JsonObject()).getAsJsonArray("carefor_list").size());

        // the own card is the selection now: a pull refreshes it, and add opens one screen
        pullDown(main);
        host.run(Duration.ofSeconds(1));
        assertFalse(AppHost.texts(main).contains("Something went wrong. Please try again."));
        assertTrue(AppHost.texts(main).contains("Safety level"));
        InvitePeopleTest.tap(Touch.shown(main.getWindow().getDecorView(), R.id.fl_add));
        host.waitFor(() -> host.top() instanceof AddPeopleActivity).onBackPressed();
        host.waitFor(() -> host.top() == main);
    }

    @Test
    public void cancellingTheOwnSosHidesItsBanner() {
        Peer me = AppHost.signedIn("j02-sos-me", "Mia");
        caredFor(me, "j02-sos-bob", "Bob", 0x01);
        JsonObject sos = new JsonObject();
        sos.addProperty("status", 1);
        me.call("sf_sos/update", sos);
        AppHost host = new AppHost();
        Activity main = start(host);
        View cancel = Touch.shown(main.getWindow().getDecorView(), R.id.tv_cancel_sos);
        cancel.performClick();
        AppHost.idle();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        host.waitFor(() -> !main.findViewById(R.id.rl_sos).isShown());
        JsonObject self = new JsonObject();
        self.addProperty("care_for_account_id", me.accountId);
        assertFalse(me.call("familysafe/getuserinfo", self).getAsJsonObject("people").has("sos"));
    }

    private static Peer caredFor(Peer me, String uid, String name, int permission) {
        Peer peer = Peer.signIn(uid, name);
        NeighbourhoodTest.relate(me, peer, permission);
        return peer;
    }

    /** The person's phone reports where it is and its battery. */
    private static void at(Peer peer, double latitude, double longitude, int battery) {
        JsonObject where = new JsonObject();
        JsonObject location = new JsonObject();
        location.addProperty("la", latitude);
        location.addProperty("lo", longitude);
        where.add("account_location", location);
        where.addProperty("phone", "{\"batteryLevel\":" + battery + ",\"timezone\":-5}");
        peer.call("account/set_location", where);
    }

    /**
     * Starts the app with location allowed, waits for the main screen with everyone's cards and
     * lets the phone's GPS report a fix in London (a place the geocoder does not know).
     */
    private static Activity start(AppHost host) {
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        host.launch();
        host.run(Duration.ofSeconds(2));
        Activity main = host.waitFor(() -> host.top() instanceof MainSafetyActivity
                && AppHost.texts(host.top()).contains("Bob"));
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(51.514);
        here.setLongitude(-0.141);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        return host.waitFor(() -> AppHost.texts(main).contains("Safety level"));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) Touch.shown(screen.getWindow().getDecorView(), id)).getText().toString();
    }

    /** The icon above the text of that tile. */
    private static int icon(Activity screen, int id) {
        Drawable top = ((TextView) Touch.shown(screen.getWindow().getDecorView(), id)).getCompoundDrawablesRelative()[1];
        return shadowOf(top).getCreatedFromResId();
    }

    /**
     * A finger pulling the list down from its top. The spinner's animation then ends: Robolectric
     * runs view animations without the view's onAnimationEnd, where SwipeRefreshLayout reports
     * the refresh, so the test makes that call as a drawn frame would.
     */
    static void pullDown(Activity screen) {
        View list = screen.findViewById(R.id.rv_people);
        int[] at = new int[2];
        list.getLocationInWindow(at);
        SwipeRefreshLayout swipe = screen.findViewById(R.id.swipeLayout);
        Touch.touch(screen, at[0] + 20, at[1] + 10, 500);
        assertTrue(swipe.isRefreshing());
        try {
            Method end = View.class.getDeclaredMethod("onAnimationEnd");
            end.setAccessible(true);
            for (int i = 0; i < swipe.getChildCount(); i++) {
                if (swipe.getChildAt(i).getClass().getSimpleName().equals("CircleImageView")) {
                    end.invoke(swipe.getChildAt(i));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
