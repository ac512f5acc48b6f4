package com.zenmebex.swiftfinder;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.SwitchCompat;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenmebex.swiftfinder.component.EditProfileActivity;
import com.zenmebex.swiftfinder.component.family.AcceptInviteActivity;
import com.zenmebex.swiftfinder.component.main.MainSafetyActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Accept an invite by its code. */
@RunWith(AppRunner.class)
public class AcceptInviteTest {

    @BeforeClass
    public static void backend() {
        AppHost.server();
    }

    static String invite(Peer guardian, int classify, int permission) {
        JsonObject invite = new JsonObject();
        invite.addProperty("classify", classify);
        invite.addProperty("permission", permission);
        return guardian.call("familysafe/createcareinvitecode", invite).get("verification_code").getAsString();
    }

    /** The Me tab's "Accept an invite" row, from a signed-in start. */
    static Activity enterCodeScreen(AppHost host) {
        host.launch();
        host.run(Duration.ofSeconds(2));
        Activity main = host.waitFor(() -> host.top() instanceof MainSafetyActivity);
        main.findViewById(R.id.menu_4).performClick();
        AppHost.idle();
        main.findViewById(R.id.fl_enter_code).performClick();
        return host.waitFor(() -> host.top() instanceof AcceptInviteActivity);
    }

    /** Clears the code boxes from the last one, then types the code digit by digit. */
    static void typeCode(Activity activity, String code) {
        ViewGroup boxes = activity.findViewById(R.id.v_code);
        for (int i = boxes.getChildCount() - 1; i >= 0; i--) {
            ((EditText) boxes.getChildAt(i)).setText("");
        }
        for (int i = 0; i < code.length(); i++) {
            ((EditText) boxes.getChildAt(i)).append(code.substring(i, i + 1));
        }
        activity.findViewById(R.id.tv_next).performClick();
    }

    static String dialogMessage(AppHost host) {
        host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        dialog.dismiss();
        return message;
    }

    @Test
    public void acceptsAnInviteWithThePermissionsPicked() {
        Peer mia = InvitePeopleTest.withProfile(AppHost.signedIn("j04-mia", "Mia"), "Mia");
        Peer gus = Peer.signIn("j04-gus", "Gus");
        String code = invite(gus, 2, 0x10 | 0x80);
        AppHost host = new AppHost();
        Activity accept = enterCodeScreen(host);

        typeCode(accept, "000000".equals(code) ? "111111" : "000000");
        assertEquals("This invite code has expired.", dialogMessage(host));
        typeCode(accept, code);
        host.waitFor(() -> AppHost.texts(accept).contains("Your grandchild Gus wants to care for you"));
        assertTrue(((SwitchCompat) accept.findViewById(R.id.switch_current_location)).isChecked());
        accept.findViewById(R.id.switch_current_location).performClick();
        accept.findViewById(R.id.switch_send_when_lost).performClick();
        accept.findViewById(R.id.tv_accept).performClick();

        Activity main = host.waitFor(() -> host.top() instanceof MainSafetyActivity
                && AppHost.texts(host.top()).contains("Gus"));
        assertTrue(AppHost.texts(main), AppHost.texts(main).contains("Who cares for me (1)"));
        JsonObject caredFor = gus.call("familysafe/listpeoples", new JsonObject())
                .getAsJsonArray("carefor_list").get(0).getAsJsonObject();
        assertEquals(mia.accountId, caredFor.get("id").getAsString());
        assertEquals(0x10 | 0x20, caredFor.get("permission").getAsInt());
    }

    @Test
    public void ownAndRepeatedInvitesAreRefusedWithTheirReason() {
        Peer ida = InvitePeopleTest.withProfile(AppHost.signedIn("j04-ida", "Ida"), "Ida");
        Peer max = Peer.signIn("j04-max", "Max");
        JsonObject first = new JsonObject();
        first.addProperty("verification_code", invite(max, 1, 0x10));
        ida.call("familysafe/acceptinvite", first);
        AppHost host = new AppHost();
        Activity accept = enterCodeScreen(host);

        typeCode(accept, invite(ida, 0, 0x10));
        assertEquals("You cannot add yourself.", dialogMessage(host));
        typeCode(accept, invite(max, 0, 0x10));
        assertEquals("Max is already added.", dialogMessage(host));
    }

    @Test
    public void aProfileWithoutANameIsCompletedBeforeAccepting() {
        InvitePeopleTest.withProfile(AppHost.signedIn("j04-eve", "Eve"), null);
        Peer ron = Peer.signIn("j04-ron", "Ron");
        AppHost host = new AppHost();
        Activity accept = enterCodeScreen(host);
        typeCode(accept, invite(ron, 1, 0x10 | 0x40));
        host.waitFor(() -> AppHost.texts(accept).contains("Ron wants to care for you"));
        accept.findViewById(R.id.tv_accept).performClick();

        Activity edit = host.waitFor(() -> host.top() instanceof EditProfileActivity);
        ((EditText) edit.findViewById(R.id.et_name)).setText("Eve B");
        InvitePeopleTest.text(edit, "Done").performClick();
        Activity main = host.waitFor(() -> host.top() instanceof MainSafetyActivity
                && AppHost.texts(host.top()).contains("Ron"));
        assertTrue(AppHost.texts(main), AppHost.texts(main).contains("Who cares for me (1)"));
        JsonObject caredFor = ron.call("familysafe/listpeoples", new JsonObject())
                .getAsJsonArray("carefor_list").get(0).getAsJsonObject();
        assertEquals("Eve B", caredFor.get("alias").getAsString());
        assertEquals(0x10 | 0x40, caredFor.get("permission").getAsInt());
    }
}
