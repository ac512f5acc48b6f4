package com.zenmebex.swiftfinder;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.zenmebex.base_ble.util.DateFormatter;
import com.zenmebex.base_model.PeopleHelper;
import com.zenmebex.swiftfinder.component.abroad.PermissionConfigurationActivity;
import com.zenmebex.swiftfinder.component.main.MainSafetyActivity;
import com.zenmebex.swiftfinder.component.vip.ActiveVipActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static com.zenmebex.swiftfinder.LoginTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Activating VIP with a redeem code; the stand-in backend refuses every code. */
@RunWith(AppRunner.class)
public class VipTest {
    private static final long DAY = 24 * 3600 * 1000L;

    @BeforeClass
    public static void backend() {
        AppHost.server();
    }

    /** Signs in a user whom Bob (the returned peer) let see only some of his data. */
    private static Peer meCaringForBob(String me, String bob) {
        Peer mine = AppHost.signedIn(me, "Mia");
        Peer his = Peer.signIn(bob, "Bob");
        NeighbourhoodTest.relate(mine, his, 7);
        return his;
    }

    /** People tab: Bob's card, then a tap on his map opens his permissions. */
    private static Activity openBobsPermissions(AppHost host) {
        host.launch();
        host.run(Duration.ofSeconds(1));
        Activity main = host.waitFor(() -> host.top() instanceof MainSafetyActivity && AppHost.texts(host.top()).contains("Bob"));
        RecyclerView people = main.findViewById(R.id.rv_people);
        InvitePeopleTest.tap(people.getChildAt(1).findViewById(R.id.rl_people));
        host.waitFor(() -> main.findViewById(R.id.tv_people_no_permission).isShown());
        click(main, R.id.iv_map);
        Activity permissions = host.run(Duration.ofMillis(500));
        assertEquals(PermissionConfigurationActivity.class, permissions.getClass());
        return permissions;
    }

    /** Activate on the permissions screen, then the code typed key by key. */
    private static Activity typeCode(AppHost host, Activity permissions, String code) {
        click(permissions, R.id.titlebar_right_label);
        Activity vip = host.run(Duration.ofMillis(500));
        assertEquals(ActiveVipActivity.class, vip.getClass());
        EditText field = vip.findViewById(R.id.et_code);
        for (char key : code.toCharArray()) {
            field.getText().append(key);
        }
        return vip;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aRedeemCodeShowsWhatItWouldAddAndTheRefusal() {
        meCaringForBob("vip-mia", "vip-bob");
        AppHost host = new AppHost();
        Activity vip = typeCode(host, openBobsPermissions(host), "2060000000");
        assertEquals("2060 0000 00", text(vip, R.id.et_code));
        // Type bits 001 (months), length bits 000000110: six months from today.
        assertEquals(vip.getString(R.string.vip_month, "6", DateFormatter.formatDate(System.currentTimeMillis() + 180 * DAY)),
                text(vip, R.id.tv_vip_month));
        click(vip, R.id.tv_active);
        // the loading dialog shows first; the answer's dialog carries a message
        host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null);
        assertEquals(vip.getString(R.string.code_error),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals(ActiveVipActivity.class, host.top().getClass());
    }

    @Test
    public void aVipPersonsDeadlineShowsAndACodeAddsToIt() {
        Peer bob = meCaringForBob("vip-max", "vip-ben");
        long expires = System.currentTimeMillis() + 40 * DAY;
        AppHost.serverHook("setVipLevel", bob.accountId, 1, expires);
        AppHost host = new AppHost();
        Activity permissions = openBobsPermissions(host);
        assertEquals(permissions.getString(R.string.vip_deadline, DateFormatter.formatDate(expires)),
                text(permissions, R.id.tv_vip_deadline));
        // Type bits 000 (weeks), length bits 000000101: five weeks, shown as one month after his.
        Activity vip = typeCode(host, permissions, "0050000000");
        assertEquals(vip.getString(R.string.vip_month, "1", DateFormatter.formatDate(expires + 35 * DAY)),
                text(vip, R.id.tv_vip_month));
    }

    @Test
    public void aVipAccountStartsWithoutTheLoadingScreen() {
        Peer me = AppHost.signedIn("vip-val", "Val");
        AppHost.serverHook("setVipLevel", me.accountId, 1, System.currentTimeMillis() + 30 * DAY);
        AppHost host = new AppHost();
        host.launch();
        host.run(Duration.ofSeconds(1));
        host.waitFor(() -> host.top() instanceof MainSafetyActivity);
        assertTrue(PeopleHelper.getInstance().isVip());
        // The next start goes from the splash straight to the main screen.
        host.launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Intent next = shadowOf(AppHost.app()).peekNextStartedActivity();
        assertEquals(MainSafetyActivity.class.getName(), next.getComponent().getClassName());
    }
}
