package com.zenmebex.swiftfinder;

import android.Manifest;
import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.SupportMapFragment;
import com.zenmebex.swiftfinder.component.main.MainSafetyActivity;
import com.zenmebex.swiftfinder.component.safety.SafetyNeighbourhoodActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Neighbourhood safety and the live location of a person. */
@RunWith(AppRunner.class)
public class NeighbourhoodTest {

    @BeforeClass
    public static void backend() {
        AppHost.server();
    }

    /** Me caring for Bob (who shares his location), Bob at a first place; returns Bob's phone. */
    static Peer careFor(String uid, Peer me, int permission, double la, double lo) {
        Peer bob = careFor(uid, me, permission);
        bob.call("account/set_location", location(la, lo));
        return bob;
    }

    static Peer careFor(String uid, Peer me, int permission) {
        Peer bob = Peer.signIn(uid, "Bob");
        relate(me, bob, permission);
        return bob;
    }

    /** The guardian's invite, accepted by the cared-for person. */
    static void relate(Peer guardian, Peer caredFor, int permission) {
        JsonObject invite = new JsonObject();
        invite.addProperty("classify", 1);
        invite.addProperty("permission", permission);
        String code = guardian.call("familysafe/createcareinvitecode", invite).get("verification_code").getAsString();
        JsonObject accept = new JsonObject();
        accept.addProperty("verification_code", code);
        caredFor.call("familysafe/acceptinvite", accept);
    }

    static JsonObject location(double la, double lo) {
        JsonObject fix = new JsonObject();
        fix.addProperty("la", la);
        fix.addProperty("lo", lo);
        fix.addProperty("h_accuracy", 10);
        JsonObject p = new JsonObject();
        p.add("account_location", fix);
        return p;
    }

    /** A tap on the view as a finger gives it: touch down and up at its centre, through the window. */
    static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View root = view.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppHost.idle();
    }

    static MapboxMap map(Activity screen) {
        MapboxMap[] map = new MapboxMap[1];
        SupportMapFragment fragment = (SupportMapFragment) ((android.support.v7.app.AppCompatActivity) screen)
                .getSupportFragmentManager().findFragmentById(R.id.fragment_map);
        fragment.getMapAsync(m -> map[0] = m);
        return map[0];
    }

    /** The main screen with Bob's card chosen on the people tab. */
    static Activity openBobsCard(AppHost host) {
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        host.launch();
        host.run(Duration.ofSeconds(2));
        Activity main = host.waitFor(() -> host.top() instanceof MainSafetyActivity
                && AppHost.texts(host.top()).contains("Bob"));
        View people = main.findViewById(R.id.rv_people);
        host.waitFor(() -> people.getWidth() > 0);
        View card = null;
        android.view.ViewGroup list = (android.view.ViewGroup) people;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i).findViewById(R.id.rl_people);
            if (row != null && row.isShown()) {
                card = row;
            }
        }
        assertNotNull(AppHost.describe(main), card);
        tap(card);
        host.waitFor(() -> main.findViewById(R.id.view_people).isShown());
        return main;
    }

    /** Bob's map, opened from his card. */
    static Activity openBobsMap(AppHost host) {
        Activity main = openBobsCard(host);
        main.findViewById(R.id.iv_map).performClick();
        AppHost.idle();
        Activity nh = host.waitFor(() -> host.top() instanceof SafetyNeighbourhoodActivity);
        assertTrue(AppHost.texts(nh), AppHost.texts(nh).contains("Bob"));
        host.waitFor(() -> map(nh) != null && map(nh).getStyle() != null);
        return nh;
    }

    /** Bob's phone on the live-location socket: it answers each request for his location. */
    static final class BobsPhone extends WebSocketListener {
        final BlockingQueue<JsonObject> asked = new LinkedBlockingQueue<>();
        final BlockingQueue<double[]> fixes = new LinkedBlockingQueue<>();
        final WebSocket socket;
        private final Peer bob;

        BobsPhone(Peer bob) {
            this.bob = bob;
            socket = new OkHttpClient().newWebSocket(new Request.Builder()
                    .url(System.getProperty("websocket.url")).build(), this);
            JsonObject hello = new JsonObject();
            hello.addProperty("action", "websocket/didconnect");
            hello.addProperty("auth_token", bob.token);
            socket.send(hello.toString());
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            JsonObject frame = JsonParser.parseString(text).getAsJsonObject();
            if (!frame.has("messageContent")) {
                return;
            }
            JsonObject content = JsonParser.parseString(frame.get("messageContent").getAsString()).getAsJsonObject();
            if (!"wsaction/fastupdatestart".equals(content.get("messageType").getAsString())) {
                return;
            }
            JsonObject request = JsonParser.parseString(content.get("content").getAsString()).getAsJsonObject();
            asked.add(request);
            double[] fix = fixes.poll();
            if (fix == null) {
                return;
            }
            JsonObject location = new JsonObject();
            location.addProperty("la", fix[0]);
            location.addProperty("lo", fix[1]);
            location.addProperty("timestamp", System.currentTimeMillis());
            JsonObject update = new JsonObject();
            update.addProperty("caredforId", bob.accountId);
            update.add("location", location);
            JsonObject answer = new JsonObject();
            answer.addProperty("messageType", "wsaction/fastupdatelocation");
            answer.addProperty("content", update.toString());
            JsonObject param = new JsonObject();
            param.addProperty("messageTo", request.get("guardianId").getAsString());
            param.addProperty("messageContent", answer.toString());
            param.addProperty("relationship", 0);
            JsonObject send = new JsonObject();
            send.addProperty("action", "websocket/messageSend");
            send.addProperty("auth_token", bob.token);
            send.add("ReqParam", param);
            webSocket.send(send.toString());
        }
    }

    @Test
    public void updateLocationFollowsThePersonsLivePosition() throws InterruptedException {
        Peer me = AppHost.signedIn("nh-me", "Mia");
        Peer bob = careFor("nh-bob", me, 0x1FF, 48.8584, 2.2945);
        BobsPhone phone = new BobsPhone(bob);
        phone.fixes.add(new double[]{48.8606, 2.3376});
        phone.fixes.add(new double[]{48.8530, 2.3499});

        AppHost host = new AppHost();
        Activity nh = openBobsMap(host);

        nh.findViewById(R.id.tv_fast_update_location).performClick();
        AppHost.idle();
        JsonObject asked = phone.asked.poll(20, TimeUnit.SECONDS);
        assertNotNull(asked);
        assertEquals(bob.accountId, asked.get("caredforId").getAsString());
        assertEquals(me.accountId, asked.get("guardianId").getAsString());
        host.waitFor(() -> Math.abs(map(nh).getCameraPosition().target.getLatitude() - 48.8606) < 1e-6);
        host.waitFor(() -> nh.findViewById(R.id.rl_running).isShown());
        host.waitFor(() -> Math.abs(map(nh).getCameraPosition().target.getLatitude() - 48.8530) < 1e-6);
        LatLng target = map(nh).getCameraPosition().target;
        assertEquals(2.3499, target.getLongitude(), 1e-6);
        phone.socket.close(1000, null);
    }

    @Test
    public void updateLocationWithoutANetworkAsksForNothing() throws InterruptedException {
        Peer me = AppHost.signedIn("nh-me3", "Mia");
        BobsPhone phone = new BobsPhone(careFor("nh-bob3", me, 0x1FF, 48.8584, 2.2945));
        AppHost host = new AppHost();
        Activity nh = openBobsMap(host);

        shadowOf((android.net.ConnectivityManager) nh.getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        nh.findViewById(R.id.tv_fast_update_location).performClick();
        AppHost.idle();
        assertEquals(nh.getString(R.string.active_vip_network_error), shadowOf(
                org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(null, phone.asked.poll(3, TimeUnit.SECONDS));
        phone.socket.close(1000, null);
    }

    @Test
    public void withoutLeaveToSeeHisLocationTheMapOpensThePermissions() {
        Peer me = AppHost.signedIn("nh-me2", "Mia");
        careFor("nh-bob2", me, 0x1FF & ~0x100, 48.8584, 2.2945);
        AppHost host = new AppHost();
        Activity main = openBobsCard(host);
        assertTrue(AppHost.texts(main), AppHost.texts(main).contains(main.getString(R.string.people_detail_no_permission,
                main.getString(R.string.people_permission_safety_zone_outside_current_location))));

        main.findViewById(R.id.iv_map).performClick();
        AppHost.idle();
        host.waitFor(() -> host.top() instanceof com.zenmebex.swiftfinder.component.abroad.PermissionConfigurationActivity);
    }

    @Test
    public void historyFromAnSosMessageGroupsNearbyFixesIntoOnePlace() {
        Peer me = AppHost.signedIn("nh-me4", "Mia");
        Peer bob = careFor("nh-bob4", me, 0x1FF);
        long now = System.currentTimeMillis();
        long[] times = {now - 30 * 60_000, now - 25 * 60_000, now - 10 * 60_000};
        double[][] fixes = {{48.8584, 2.2945}, {48.8590, 2.2950}, {48.8530, 2.3499}};
        for (int i = 0; i < times.length; i++) {
            JsonObject fix = location(fixes[i][0], fixes[i][1]);
            fix.getAsJsonObject("account_location").addProperty("timestamp", times[i]);
            bob.call("account/set_location", fix);
        }
        JsonObject sos = location(48.8530, 2.3499);
        sos.addProperty("status", 1);
        sos.add("location", sos.remove("account_location"));
        bob.call("sf_sos/update", sos);

        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        AppHost host = new AppHost();
        host.launch();
        host.run(Duration.ofSeconds(2));
        Activity main = host.waitFor(() -> host.top() instanceof MainSafetyActivity);
        main.findViewById(R.id.menu_3).performClick();
        AppHost.idle();
        android.view.ViewGroup messages = main.findViewById(R.id.rv_msg);
        host.waitFor(() -> AppHost.texts(main).contains("Bob sent an SOS"));
        tap(messages.getChildAt(1));
        Activity sayHi = host.waitFor(() -> host.top() instanceof com.zenmebex.swiftfinder.component.SayHiNeighbourhoodActivity);
        sayHi.findViewById(R.id.iv_history_location).performClick();
        AppHost.idle();
        Activity history = host.waitFor(() -> host.top() instanceof com.zenmebex.swiftfinder.component.family.PeopleLocationHistoryActivity);
        String period = com.zenmebex.base_ble.util.DateFormatter.formatTime(times[0]) + " - "
                + com.zenmebex.base_ble.util.DateFormatter.formatTime(times[1]);
        host.waitFor(() -> AppHost.texts(history).contains(period));
        assertEquals(2, ((android.support.v7.widget.RecyclerView) history.findViewById(R.id.rv_location)).getAdapter().getItemCount());
    }
}
