package com.zenmebex.swiftfinder;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenmebex.swiftfinder.component.abroad.SendSosActivity;
import com.zenmebex.swiftfinder.component.main.MainSafetyActivity;

import com.zenmebex.bus_ble.event.SendSosEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SOS from the floating menu of the main screen. */
@RunWith(AppRunner.class)
public class SosTest {

    @BeforeClass
    public static void backend() {
        AppHost.server();
    }

    /** The peer invites me to be cared for; I accept, so the peer becomes my guardian. */
    static Peer guardian(Peer me, String uid, String name) {
        Peer guardian = Peer.signIn(uid, name);
        NeighbourhoodTest.relate(guardian, me, 16);
        return guardian;
    }

    /** The main screen, signed in, with the people the backend holds loaded. */
    static Activity main(AppHost host) {
        host.launch();
        host.run(Duration.ofSeconds(2));
        host.waitFor(() -> host.top() instanceof MainSafetyActivity);
        return host.run(Duration.ofSeconds(2));
    }

    static void tapSos(AppHost host) {
        ((ViewGroup) host.top().findViewById(R.id.menu_view)).getChildAt(1).performClick();
        AppHost.idle();
        host.run(Duration.ofMillis(200));
    }

    /** The phone allows the app its location and knows where it is. */
    static void located() {
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(48.8584);
        here.setLongitude(2.2945);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) AppHost.app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    static Dialog sosSentDialog(AppHost host) {
        host.waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && texts(ShadowDialog.getLatestDialog()).contains("SOS sent"));
        return ShadowDialog.getLatestDialog();
    }

    static JsonArray messages(Peer peer) {
        return peer.call("sf_message/list", new JsonObject()).getAsJsonArray("msg_list");
    }

    static String texts(Dialog dialog) {
        StringBuilder out = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() == View.VISIBLE && view instanceof android.widget.TextView) {
            out.append(" | ").append(((android.widget.TextView) view).getText());
        }
        if (view.getVisibility() == View.VISIBLE && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void sosReachesEveryGuardianWithMyLocationAndIsCancelledFromMyCard() {
        Peer me = AppHost.signedIn("sos-me", "Mia");
        Peer dad = guardian(me, "sos-dad", "Dad");
        Peer mum = guardian(me, "sos-mum", "Mum");
        located();
        AppHost host = new AppHost();
        main(host);

        tapSos(host);
        Activity sos = host.top();
        assertEquals(SendSosActivity.class, sos.getClass());
        assertEquals(2, ((RecyclerView) sos.findViewById(R.id.rv_people)).getAdapter().getItemCount());
        sos.findViewById(R.id.tv_sos_send).performClick();
        Dialog sent = sosSentDialog(host);
        assertTrue(texts(sent), texts(sent).contains("SOS sent with your location"));
        for (Peer guardian : new Peer[]{dad, mum}) {
            JsonObject msg = messages(guardian).get(0).getAsJsonObject();
            assertEquals(25, msg.get("messageType").getAsInt());
            JsonObject people = JsonParser.parseString(msg.get("messageContent").getAsString()).getAsJsonObject().getAsJsonObject("people");
            assertEquals("Mia", people.get("name").getAsString());
            assertEquals(48.8584, people.getAsJsonObject("sos").getAsJsonObject("location").get("la").getAsDouble(), 1e-6);
        }

        sent.findViewById(R.id.iv_close).performClick();
        Activity main = host.run(Duration.ofSeconds(1));
        assertTrue(main instanceof MainSafetyActivity);
        View cancel = main.findViewById(R.id.tv_cancel_sos);
        assertTrue(cancel.isShown());
        cancel.performClick();
        AppHost.idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.waitFor(() -> !main.findViewById(R.id.rl_sos).isShown());
        assertEquals(26, messages(dad).get(0).getAsJsonObject().get("messageType").getAsInt());
    }

    @Test
    public void withoutGuardiansSosWarnsAndOpensNothing() {
        AppHost.signedIn("sos-alone", "Ann");
        AppHost host = new AppHost();
        main(host);
        tapSos(host);
        assertTrue(host.top() instanceof MainSafetyActivity);
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        assertTrue(texts(warning), texts(warning).contains("Nobody cares for you yet"));
    }

    @Test
    public void countdownRunOutClosesTheScreenWithoutSending() {
        Peer me = AppHost.signedIn("sos-late", "Lea");
        Peer dad = guardian(me, "sos-late-dad", "Dad");
        AppHost host = new AppHost();
        main(host);
        tapSos(host);
        assertTrue(host.top() instanceof SendSosActivity);
        host.run(Duration.ofSeconds(12));
        assertTrue(host.top() instanceof MainSafetyActivity);
        assertEquals(0, messages(dad).size());
    }

    @Test
    public void tagButtonSendsOneSosFromTheScreenInFrontOnceThePhoneHasAFix() {
        Peer me = AppHost.signedIn("sos-tag", "Tia");
        Peer dad = guardian(me, "sos-tag-dad", "Dad");
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AppHost host = new AppHost();
        main(host);
        tapSos(host);
        EventBus.getDefault().post(new SendSosEvent());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(35.68);
        fix.setLongitude(139.76);
        LocationManager gps = (LocationManager) host.top().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(gps).simulateLocation(fix);
        assertTrue(texts(sosSentDialog(host)).contains("SOS sent with your location"));
        assertEquals(1, messages(dad).size());
        // the SOS screen has closed: the phone's next fix sends no second SOS
        host.run(Duration.ofSeconds(11));
        Location next = new Location(LocationManager.GPS_PROVIDER);
        next.setLatitude(35.70);
        next.setLongitude(139.76);
        next.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(gps).simulateLocation(next);
        host.run(Duration.ofSeconds(1));
        assertEquals(1, messages(dad).size());
    }
}
