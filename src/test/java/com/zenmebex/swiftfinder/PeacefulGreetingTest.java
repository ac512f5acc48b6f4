package com.zenmebex.swiftfinder;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenmebex.swiftfinder.component.abroad.PeacefulGreetingActivity;
import com.zenmebex.swiftfinder.component.main.MainSafetyActivity;
import com.zenmebex.swiftfinder.component.safety.SendPgActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The peaceful greeting ("are you safe?"). */
@RunWith(AppRunner.class)
public class PeacefulGreetingTest {

    @BeforeClass
    public static void backend() {
        AppHost.server();
    }

    /** guardian cares for caredFor, who reported a phone in the timezone (ms from GMT) unless null. */
    static void cares(Peer guardian, Peer caredFor, Integer timezone) {
        NeighbourhoodTest.relate(guardian, caredFor, 0x10 | 0x80 | 0x100);
        if (timezone != null) {
            JsonObject location = new JsonObject();
            location.addProperty("la", 48.85);
            location.addProperty("lo", 2.35);
            JsonObject report = new JsonObject();
            report.add("account_location", location);
            report.addProperty("phone", "{\"timezone\":" + timezone + "}");
            caredFor.call("account/set_location", report);
        }
    }

    /** The person's card on the people tab, then its safety check row. */
    static Activity sendPgScreen(AppHost host, String name) {
        host.launch();
        host.run(Duration.ofSeconds(2));
        Activity main = host.waitFor(() -> host.top() instanceof MainSafetyActivity
                && AppHost.texts(host.top()).contains(name));
        InvitePeopleTest.tap(InvitePeopleTest.text(main, name));
        host.waitFor(() -> main.findViewById(R.id.tv_peaceful_greeting).isShown());
        main.findViewById(R.id.tv_peaceful_greeting).performClick();
        return host.waitFor(() -> host.top() instanceof SendPgActivity);
    }

    /** Delivers the account's newest message as the push the backend sends with it. */
    static void pushNewest(Peer to) {
        JsonObject message = to.call("sf_message/list", new JsonObject()).getAsJsonArray("msg_list").get(0).getAsJsonObject();
        InvitePeopleTest.push(message.get("messageType").getAsString(), "message", message.toString(),
                "message_info", message.get("messageId").getAsString());
    }

    static Dialog dialogWith(AppHost host, int viewId) {
        host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
        return ShadowDialog.getLatestDialog();
    }

    static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " | ";
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    static void pickTime(View row, int hour, int minute) {
        row.performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
    }

    @Test
    public void guardianSendsASafetyCheckAndHearsTheReply() {
        Peer mia = AppHost.signedIn("j10-mia", "Mia");
        Peer ann = Peer.signIn("j10-ann", "Ann");
        cares(mia, ann, 3600000);
        AppHost host = new AppHost();
        Activity pg = sendPgScreen(host, "Ann");
        pg.findViewById(R.id.tv_send).performClick();
        Activity send = host.waitFor(() -> host.top() instanceof PeacefulGreetingActivity);
        assertTrue(AppHost.texts(send).contains("(GMT+1)"));
        send.findViewById(R.id.ll_wait_time).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_item_3).performClick();
        AppHost.idle();
        send.findViewById(R.id.rl_auto_remind).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_item_2).performClick();
        AppHost.idle();
        pickTime(send.findViewById(R.id.ll_start), 23, 30);
        pickTime(send.findViewById(R.id.ll_end), 6, 5);
        long sent = System.currentTimeMillis();
        send.findViewById(R.id.tv_send).performClick();

        host.waitFor(() -> host.top() == pg && AppHost.texts(pg).contains("Waiting for a reply"));
        JsonObject greeting = ann.call("familysafe/listpeoples", new JsonObject()).getAsJsonArray("guardian_list")
                .get(0).getAsJsonObject().getAsJsonObject("sf_peaceful_greeting");
        assertEquals(4 * 3600000L, greeting.get("confirmTs").getAsLong() - sent, 60000);
        assertEquals(3600000L, greeting.get("autoRemindTs").getAsLong());
        assertEquals((6 * 60 + 35) * 60000L,
                greeting.get("noDisturbEndTs").getAsLong() - greeting.get("noDisturbTimeStartTs").getAsLong());

        greeting.addProperty("guardianId", mia.accountId);
        greeting.addProperty("careForId", ann.accountId);
        JsonObject reply = new JsonObject();
        reply.addProperty("type", 3);
        reply.add("sf_peaceful_greeting", greeting);
        ann.call("sf_peaceful_greeting/update", reply);
        pushNewest(mia);
        String shown = texts(dialogWith(host, R.id.place_view).getWindow().getDecorView());
        assertTrue(shown, shown.contains("Ann replied: I am safe"));
    }

    @Test
    public void caredForPersonAnswersTheCheckFromItsDialog() {
        Peer ann = AppHost.signedIn("j10-ann2", "Ann");
        Peer mia = Peer.signIn("j10-mia2", "Mia");
        cares(mia, ann, 3600000);
        JsonObject greeting = new JsonObject();
        greeting.addProperty("guardianId", mia.accountId);
        greeting.addProperty("careForId", ann.accountId);
        JsonObject ask = new JsonObject();
        ask.addProperty("type", 0);
        ask.add("sf_peaceful_greeting", greeting);
        mia.call("sf_peaceful_greeting/update", ask);
        AppHost host = new AppHost();
        host.launch();
        host.run(Duration.ofSeconds(2));
        host.waitFor(() -> host.top() instanceof MainSafetyActivity);

        pushNewest(ann);
        Dialog dialog = dialogWith(host, R.id.tv_safe);
        assertEquals("Your child Mia sent you a safety check. ", ((TextView) dialog.findViewById(R.id.tv_body)).getText().toString());
        dialog.findViewById(R.id.tv_safe).performClick();
        host.waitFor(() -> "Sent.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, mia.call("familysafe/listpeoples", new JsonObject()).getAsJsonArray("carefor_list").get(0)
                .getAsJsonObject().getAsJsonObject("sf_peaceful_greeting").get("replyStatus").getAsInt());
    }

    @Test
    public void aPersonWhoseTimezoneIsUnknownCannotBeAsked() {
        Peer mia = AppHost.signedIn("j10-mia3", "Mia");
        cares(mia, Peer.signIn("j10-ann3", "Ann"), null);
        AppHost host = new AppHost();
        Activity pg = sendPgScreen(host, "Ann");
        pg.findViewById(R.id.tv_send).performClick();
        host.waitFor(() -> "The time zone of Ann is not known yet.".equals(ShadowToast.getTextOfLatestToast()));
        host.waitFor(() -> host.top() == pg);
    }

    @Test
    public void guardianCancelsAWaitingCheckOrConfirmsTheSafetyThemselves() {
        Peer mia = AppHost.signedIn("j10-mia4", "Mia");
        Peer ann = Peer.signIn("j10-ann4", "Ann");
        cares(mia, ann, 0);
        JsonObject greeting = new JsonObject();
        greeting.addProperty("guardianId", mia.accountId);
        greeting.addProperty("careForId", ann.accountId);
        JsonObject ask = new JsonObject();
        ask.addProperty("type", 0);
        ask.add("sf_peaceful_greeting", greeting);
        mia.call("sf_peaceful_greeting/update", ask);
        AppHost host = new AppHost();
        Activity pg = sendPgScreen(host, "Ann");
        assertTrue(AppHost.texts(pg), AppHost.texts(pg).contains("Waiting for a reply"));

        pg.findViewById(R.id.tv_send).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.waitFor(() -> AppHost.texts(pg).contains("| -- |"));
        pg.findViewById(R.id.tv_left).performClick();
        dialogWith(host, R.id.tv_ok).findViewById(R.id.tv_ok).performClick();
        host.waitFor(() -> AppHost.texts(pg).contains("Safe"));
    }
}
