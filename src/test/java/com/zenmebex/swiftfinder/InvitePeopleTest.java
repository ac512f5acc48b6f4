package com.zenmebex.swiftfinder;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenmebex.base_model.DataModel;
import com.zenmebex.base_model.database.UserProfile;
import com.zenmebex.swiftfinder.component.EditProfileActivity;
import com.zenmebex.swiftfinder.component.family.AddPeopleActivity;
import com.zenmebex.swiftfinder.component.family.GetInviteCodeActivity;
import com.zenmebex.swiftfinder.component.main.MainSafetyActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Invite someone to be cared for. */
@RunWith(AppRunner.class)
public class InvitePeopleTest {

    @BeforeClass
    public static void backend() {
        AppHost.server();
    }

    /** The profile a user left after choosing a photo and a name (the app stores what set_info answers). */
    static Peer withProfile(Peer me, String alias) {
        JsonObject info = new JsonObject();
        info.addProperty("avatar", "iVBORw0KGgo=");
        if (alias != null) {
            info.addProperty("alias", alias);
        }
        JsonObject account = me.call("account/set_info", info).getAsJsonObject("account");
        UserProfile profile = DataModel.getInstance().getUserHelper().getUserInfo();
        profile.setAvatar(account.get("avatar").getAsString());
        profile.setAlias(alias);
        DataModel.getInstance().getUserHelper().save(profile);
        return me;
    }

    /** A finger's tap on a view inside a list, as the list's touch listeners see it. */
    static void tap(View view) {
        View list = view;
        while (!(list instanceof RecyclerView)) {
            list = (View) list.getParent();
        }
        int[] at = new int[2];
        int[] origin = new int[2];
        view.getLocationInWindow(at);
        list.getLocationInWindow(origin);
        float x = at[0] - origin[0] + view.getWidth() / 2f;
        float y = at[1] - origin[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppHost.idle();
    }

    /** A push message as FCM hands it to the app's messaging service. */
    static void push(String code, String... data) {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .setClass(AppHost.app(), com.zenmebex.swiftfinder.service.MyFcmService.class)
                .putExtra("notification_code", code);
        for (int i = 0; i < data.length; i += 2) {
            intent.putExtra(data[i], data[i + 1]);
        }
        AppHost.app().startService(intent);
    }

    /** The visible view that shows the text. */
    static View text(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view.isShown() && ((TextView) view).getText().toString().equals(text)) {
                return view;
            }
        }
        throw new AssertionError("no " + text + " on " + AppHost.describe(activity));
    }

    @Test
    public void invitesAPersonWhoThenAppearsInThePeopleList() {
        withProfile(AppHost.signedIn("j03-mia", "Mia"), "Mia");
        AppHost host = new AppHost();
        host.launch();
        host.run(Duration.ofSeconds(2));
        Activity main = host.waitFor(() -> host.top() instanceof MainSafetyActivity
                && host.top().findViewById(R.id.fl_add) != null);
        tap(main.findViewById(R.id.fl_add));
        Activity add = host.waitFor(() -> host.top() instanceof AddPeopleActivity);
        tap(text(add, "spouse"));
        add.findViewById(R.id.switch_send_when_lost).performClick();
        add.findViewById(R.id.switch_current_location).performClick();
        text(add, "Next").performClick();
        Activity invite = host.waitFor(() -> host.top() instanceof GetInviteCodeActivity);
        String code = ((TextView) invite.findViewById(R.id.tv_invite_code)).getText().toString();
        assertEquals(6, code.length());

        assertTrue(AppHost.texts(invite).contains("Share on WeChat"));
        assertTrue(invite.findViewById(R.id.tv_share_with_wechat).performClick());
        AppHost.idle();
        invite.findViewById(R.id.tv_share_with_message).performClick();
        Intent sms = shadowOf(AppHost.app()).peekNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertTrue(sms.getStringExtra("sms_body").contains(code));

        Peer ann = Peer.signIn("j03-ann", "Ann");
        JsonObject accept = new JsonObject();
        accept.addProperty("verification_code", code);
        JsonObject guardian = ann.call("familysafe/acceptinvite", accept)
                .getAsJsonArray("guardian_list").get(0).getAsJsonObject();
        assertEquals(3, guardian.get("classify").getAsInt());
        assertEquals(0x10 | 0x20 | 0x80, guardian.get("permission").getAsInt());

        AppHost.idle();
        text(invite, "Done").performClick();
        Activity back = host.waitFor(() -> host.top() instanceof MainSafetyActivity);
        push("10");
        host.waitFor(() -> AppHost.texts(back).contains("Ann"));
    }

    @Test
    public void aProfileWithoutANameIsCompletedBeforeTheCodeShows() {
        withProfile(AppHost.signedIn("j03-ned", "Ned"), null);
        AppHost host = new AppHost();
        host.launch();
        host.run(Duration.ofSeconds(2));
        Activity main = host.waitFor(() -> host.top() instanceof MainSafetyActivity
                && host.top().findViewById(R.id.fl_add) != null);
        tap(main.findViewById(R.id.fl_add));
        Activity add = host.waitFor(() -> host.top() instanceof AddPeopleActivity);
        text(add, "Next").performClick();
        Activity edit = host.waitFor(() -> host.top() instanceof EditProfileActivity);
        EditText name = edit.findViewById(R.id.et_name);
        name.setText("");
        assertFalse(text(edit, "Done").isEnabled());
        name.setText("Ned K");
        assertTrue(text(edit, "Done").isEnabled());
        text(edit, "Done").performClick();

        Activity invite = host.waitFor(() -> host.top() instanceof GetInviteCodeActivity);
        JsonObject accept = new JsonObject();
        accept.addProperty("verification_code", ((TextView) invite.findViewById(R.id.tv_invite_code)).getText().toString());
        JsonObject guardian = Peer.signIn("j03-liv", "Liv").call("familysafe/acceptinvite", accept)
                .getAsJsonArray("guardian_list").get(0).getAsJsonObject();
        assertEquals("Ned K", guardian.get("alias").getAsString());
        assertEquals(0, guardian.get("classify").getAsInt());
        assertEquals(0x10, guardian.get("permission").getAsInt());
    }
}
