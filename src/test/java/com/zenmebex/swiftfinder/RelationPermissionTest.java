package com.zenmebex.swiftfinder;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenmebex.base_model.PeopleHelper;
import com.zenmebex.swiftfinder.component.abroad.PeopleEmergencyEditActivity;
import com.zenmebex.swiftfinder.component.abroad.PermissionConfigurationActivity;
import com.zenmebex.swiftfinder.component.abroad.PermissionDetailActivity;
import com.zenmebex.swiftfinder.component.family.UpdatePermissionActivity;
import com.zenmebex.swiftfinder.component.main.MainSafetyActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What a guardian may see, removing a guardian, a relation's VIP line and emergency contacts. */
@RunWith(AppRunner.class)
public class RelationPermissionTest {

    @BeforeClass
    public static void backend() {
        AppHost.server();
    }

    @Test
    public void aGuardiansPermissionsChangeAndTheGuardianIsRemoved() {
        Peer me = AppHost.signedIn("j05-me", "Mia");
        Peer bob = invites(Peer.signIn("j05-bob", "Bob"), me, 0x01 | 0x02 | 0x100);
        invites(Peer.signIn("j05-ann", "Ann"), me, 0x02);
        AppHost host = new AppHost();
        Activity main = start(host);
        main.findViewById(R.id.menu_4).performClick();
        host.waitFor(() -> AppHost.texts(main).contains("Who cares for me (2)"));
        Touch.tap(main, "Bob");
        Activity guardian = host.waitFor(() -> host.top() instanceof UpdatePermissionActivity);
        guardian.findViewById(R.id.titlebar_right_icon).performClick();
        Activity detail = host.waitFor(() -> host.top() instanceof PermissionDetailActivity);
        assertTrue(((SwitchCompat) detail.findViewById(R.id.switch_notification)).isChecked());
        assertFalse(((SwitchCompat) detail.findViewById(R.id.switch_current_location)).isChecked());
        detail.findViewById(R.id.switch_notification).performClick();
        detail.findViewById(R.id.switch_current_location).performClick();
        detail.findViewById(R.id.titlebar_right_label).performClick();

        host.waitFor(() -> host.top() == guardian);
        assertEquals(0x01 | 0x10 | 0x80 | 0x100, careFor(bob).get(0).getAsJsonObject().get("permission").getAsInt());
        guardian.findViewById(R.id.tv_delete).performClick();
        host.waitFor(() -> host.top() == main && AppHost.texts(main).contains("Who cares for me (1)"));
        assertFalse(AppHost.texts(main).contains("Bob"));
        assertTrue(AppHost.texts(main).contains("Ann"));
        assertEquals(0, careFor(bob).size());
    }

    @Test
    public void aGuardianSeesThePermissionsGivenAndTheVipLine() {
        Peer me = AppHost.signedIn("j05-vip-me", "Mia");
        Peer bob = Peer.signIn("j05-vip-bob", "Bob");
        invites(me, bob, 0x02 | 0x40 | 0x100);
        invites(me, Peer.signIn("j05-vip-ann", "Ann"), 0x02);
        AppHost.serverHook("setVipLevel", bob.accountId, 1, System.currentTimeMillis() + 30L * 24 * 3600 * 1000);
        AppHost host = new AppHost();
        Activity main = start(host);

        Activity bobs = details(host, main, "Bob");
        assertTrue(AppHost.texts(bobs), AppHost.texts(bobs).contains("VIP until "));
        assertEquals(R.drawable.icon_permission_checked, image(bobs, R.id.iv_notification));
        assertEquals(R.drawable.icon_permission_checked, image(bobs, R.id.iv_send_when_shoot));
        assertEquals(R.drawable.icon_permission_unchecked, image(bobs, R.id.iv_send_when_lost));
        assertEquals(R.drawable.icon_permission_checked, image(bobs, R.id.iv_safety_zone_outside_current_location));
        bobs.finish();
        host.waitFor(() -> host.top() == main);

        Touch.tap(main, "Ann");
        host.waitFor(() -> AppHost.texts(main).contains("You do not have permission to see this data."));
        main.findViewById(R.id.iv_map).performClick();
        Activity anns = host.waitFor(() -> host.top() instanceof PermissionConfigurationActivity);
        assertFalse(AppHost.texts(anns).contains("VIP until "));
        assertEquals(R.drawable.icon_permission_unchecked, image(anns, R.id.iv_safety_zone_outside_current_location));
    }

    @Test
    public void aRelationsEmergencyContactsAreEdited() {
        Peer me = AppHost.signedIn("j05-sos-me", "Mia");
        Peer bob = Peer.signIn("j05-sos-bob", "Bob");
        invites(me, bob, 0x01);
        AppHost host = new AppHost();
        Activity main = start(host);
        // As PeopleDetailActivity opens it: with the contacts.
        PermissionConfigurationActivity.open(main, bob.accountId);
        Activity config = host.waitFor(() -> host.top() instanceof PermissionConfigurationActivity
                && AppHost.texts(host.top()).contains("Emergency contact 2"));
        assertTrue(AppHost.texts(config).contains("Emergency contact 1 | Nobody"));
        config.findViewById(R.id.tv_emergency_edit).performClick();
        Activity edit = host.waitFor(() -> host.top() instanceof PeopleEmergencyEditActivity);
        RecyclerView rows = edit.findViewById(R.id.rv_people);
        ((EditText) rows.getChildAt(0).findViewById(R.id.et_name)).setText("Dad");
        ((EditText) rows.getChildAt(0).findViewById(R.id.et_phone_num)).setText("5550100");
        ((EditText) rows.getChildAt(1).findViewById(R.id.et_name)).setText("Mum");
        ((EditText) rows.getChildAt(1).findViewById(R.id.et_phone_num)).setText("5550101");
        edit.findViewById(R.id.ll_add).performClick();
        AppHost.idle();
        assertFalse(edit.findViewById(R.id.titlebar_right_label).isEnabled());
        rows.getChildAt(2).findViewById(R.id.iv_selected).performClick();
        AppHost.idle();
        assertTrue(edit.findViewById(R.id.titlebar_right_label).isEnabled());
        edit.findViewById(R.id.titlebar_right_label).performClick();

        host.waitFor(() -> host.top() == config && AppHost.texts(config).contains("Mum | +1 5550101"));
        assertTrue(AppHost.texts(config).contains("Dad | +1 5550100"));
        JsonObject query = new JsonObject();
        query.addProperty("ownerAccountId", bob.accountId);
        assertEquals(2, bob.call("sf_emergency_contact/query", query).getAsJsonArray("emergency_contact_list").size());
        Touch.tap(config, "Dad");
        Intent dial = shadowOf(AppHost.app()).peekNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+15550100", dial.getDataString());
    }

    /** The inviter gives the code, the other accepts it: the inviter then cares for them. */
    private static Peer invites(Peer inviter, Peer invited, int permission) {
        NeighbourhoodTest.relate(inviter, invited, permission);
        return inviter;
    }

    private static JsonArray careFor(Peer peer) {
        return peer.call("familysafe/listpeoples", new JsonObject()).getAsJsonArray("carefor_list");
    }

    private static Activity start(AppHost host) {
        host.launch();
        host.run(Duration.ofSeconds(2));
        return host.waitFor(() -> host.top() instanceof MainSafetyActivity
                && !PeopleHelper.getInstance().getPeopleCareForMeList().isEmpty()
                        | !PeopleHelper.getInstance().getPeopleICareForList().isEmpty());
    }

    /** The person's card, its menu, Details. */
    private static Activity details(AppHost host, Activity main, String name) {
        Touch.tap(main, name);
        host.waitFor(() -> Touch.shown(main.getWindow().getDecorView(), R.id.iv_more) != null);
        Touch.shown(main.getWindow().getDecorView(), R.id.iv_more).performClick();
        AppHost.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_edit).performClick();
        return host.waitFor(() -> host.top() instanceof PermissionConfigurationActivity);
    }

    private static int image(Activity screen, int id) {
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
