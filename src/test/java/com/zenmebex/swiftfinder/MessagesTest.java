package com.zenmebex.swiftfinder;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenmebex.swiftfinder.component.SayHiNeighbourhoodActivity;
import com.zenmebex.swiftfinder.component.family.model.MessageMultiItemModel;
import com.zenmebex.swiftfinder.component.main.MainSafetyActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The messages inbox, the main screen's messages tab. */
@RunWith(AppRunner.class)
public class MessagesTest {
    private static final long DAY = 24 * 3600 * 1000L;

    @BeforeClass
    public static void backend() {
        AppHost.server();
    }

    /** I invite the peer to be cared for by me; the peer accepts, sharing everything. */
    static Peer caredFor(Peer me, String uid, String name) {
        Peer peer = Peer.signIn(uid, name);
        JsonObject invite = new JsonObject();
        invite.addProperty("classify", 2);
        invite.addProperty("permission", 0x1ff);
        JsonObject accept = new JsonObject();
        accept.addProperty("verification_code",
                me.call("familysafe/createcareinvitecode", invite).get("verification_code").getAsString());
        peer.call("familysafe/acceptinvite", accept);
        return peer;
    }

    /** The peer's phone sends an SOS (status 1) or ends it (0); without la no location. */
    static void sos(Peer peer, int status, Double la, double lo) {
        JsonObject p = new JsonObject();
        p.addProperty("status", status);
        if (la != null) {
            JsonObject location = new JsonObject();
            location.addProperty("la", la);
            location.addProperty("lo", lo);
            location.addProperty("timestamp", System.currentTimeMillis());
            location.addProperty("source", 1);
            p.add("location", location);
        }
        peer.call("sf_sos/update", p);
    }

    /** Signs in on the app's start and opens the messages tab. */
    static RecyclerView inbox(AppHost host) {
        Activity main = SosTest.main(host);
        main.findViewById(R.id.menu_3).performClick();
        host.run(Duration.ofSeconds(1));
        return main.findViewById(R.id.rv_msg);
    }

    static void tap(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppHost.idle();
    }

    static int unread(Peer me) {
        JsonObject none = new JsonObject();
        none.add("msg_id", new JsonArray());
        return me.call("sf_message/markashasread", none).get("unread_message_num").getAsInt();
    }

    @Test
    public void inboxGroupsByDayOpensTheSendersMapAndIsMarkedReadOnLeaving() {
        Peer me = AppHost.signedIn("msg-me", "Mia");
        Peer dad = caredFor(me, "msg-dad", "Dad");
        Peer mum = caredFor(me, "msg-mum", "Mum");
        AppHost.serverHook("setClockOffset", -DAY);
        sos(dad, 1, 35.68, 139.76);
        sos(dad, 0, null, 0);
        AppHost.serverHook("setClockOffset", 0L);
        sos(mum, 1, 51.5, -0.12);
        AppHost host = new AppHost();
        RecyclerView list = inbox(host);
        Activity main = host.top();
        assertEquals("3", ((TextView) main.findViewById(R.id.menu_3).findViewById(R.id.tv_badge_count)).getText().toString());

        List<String> rows = new ArrayList<>();
        for (Object item : ((BaseQuickAdapter) list.getAdapter()).getData()) {
            MessageMultiItemModel model = (MessageMultiItemModel) item;
            rows.add(model.getItemType() == MessageMultiItemModel.ITEM_DAY ? model.getDay()
                    : String.valueOf(model.getPlacesModel().getMessageType()));
        }
        String today = android.text.format.DateFormat.format("MMM d", System.currentTimeMillis()).toString();
        String yesterday = android.text.format.DateFormat.format("MMM d", System.currentTimeMillis() - DAY).toString();
        assertEquals(Arrays.asList(today, "25", yesterday, "26", "25"), rows);
        assertTrue(AppHost.texts(main), AppHost.texts(main).contains("Your grandparent Mum sent an SOS"));

        tap(list, 1);
        Activity map = host.run(Duration.ofSeconds(1));
        assertEquals(SayHiNeighbourhoodActivity.class, map.getClass());
        assertTrue(AppHost.texts(map), AppHost.texts(map).contains("Mum"));
        map.onBackPressed();
        host.run(Duration.ofMillis(500));
        assertEquals(3, unread(me));
        host.top().onBackPressed();
        host.run(Duration.ofMillis(500));
        host.waitFor(() -> unread(me) == 0);
    }

    @Test
    public void anSosWithoutALocationOpensNoMap() {
        Peer me = AppHost.signedIn("msg-nowhere", "Mia");
        Peer dad = caredFor(me, "msg-nowhere-dad", "Dad");
        sos(dad, 1, null, 0);
        AppHost host = new AppHost();
        RecyclerView list = inbox(host);
        assertEquals(2, ((BaseQuickAdapter) list.getAdapter()).getData().size());
        tap(list, 1);
        assertTrue(host.run(Duration.ofSeconds(1)) instanceof MainSafetyActivity);
    }
}
