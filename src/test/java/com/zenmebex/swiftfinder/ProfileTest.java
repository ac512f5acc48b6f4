package com.zenmebex.swiftfinder;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenmebex.base_model.DataModel;
import com.zenmebex.swiftfinder.component.EditProfileActivity;
import com.zenmebex.swiftfinder.component.main.MainSafetyActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The own profile, its avatar, name and emergency contacts. */
@RunWith(AppRunner.class)
public class ProfileTest {

    @BeforeClass
    public static void backend() {
        AppHost.server();
    }

    @Test
    public void avatarAndNameAreSaved() throws IOException {
        Peer me = AppHost.signedIn("j22-me", "Mia");
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppHost host = new AppHost();
        host.launch();
        host.run(Duration.ofSeconds(2));
        Activity main = host.waitFor(() -> host.top() instanceof MainSafetyActivity);
        main.findViewById(R.id.menu_4).performClick();
        AppHost.idle();
        main.findViewById(R.id.rl_avatar).performClick();
        Activity edit = host.waitFor(() -> host.top() instanceof EditProfileActivity);
        View done = edit.findViewById(R.id.titlebar_right_label);
        ((EditText) edit.findViewById(R.id.et_name)).setText("Mia Rossi");
        assertFalse(done.isEnabled());

        pickPicture(edit);
        host.run(Duration.ofSeconds(1));
        assertTrue(done.isEnabled());
        EditText name = edit.findViewById(R.id.et_name);
        name.setText("");
        assertFalse(done.isEnabled());
        name.setText("Mia Rossi");
        done.performClick();

        host.waitFor(() -> "Mia Rossi".equals(DataModel.getInstance().getUserHelper().getUserInfo().getAlias()));
        host.waitFor(edit::isFinishing);
        JsonObject self = new JsonObject();
        self.addProperty("care_for_account_id", me.accountId);
        JsonObject account = me.call("familysafe/getuserinfo", self).getAsJsonObject("people");
        assertEquals("Mia Rossi", account.get("alias").getAsString());
        assertEquals(account.get("avatar").getAsString(), DataModel.getInstance().getUserHelper().getUserInfo().getAvatar());
    }

    @Test
    public void ownContactsAreSavedWhenAcceptingAnInvite() {
        Peer me = InvitePeopleTest.withProfile(AppHost.signedIn("j22-inv-me", "Mia"), null);
        Peer bob = Peer.signIn("j22-inv-bob", "Bob");
        AppHost host = new AppHost();
        Activity accept = AcceptInviteTest.enterCodeScreen(host);
        AcceptInviteTest.typeCode(accept, AcceptInviteTest.invite(bob, 1, 0x02));
        host.waitFor(() -> AppHost.texts(accept).contains("Bob wants to care for you"));
        accept.findViewById(R.id.tv_accept).performClick();
        Activity edit = host.waitFor(() -> host.top() instanceof EditProfileActivity
                && AppHost.texts(host.top()).contains("Emergency contact 2"));
        RecyclerView rows = edit.findViewById(R.id.rv_people);
        ((EditText) rows.getChildAt(0).findViewById(R.id.et_name)).setText("Dad");
        ((EditText) rows.getChildAt(0).findViewById(R.id.et_phone_num)).setText("5550100");
        ((EditText) rows.getChildAt(1).findViewById(R.id.et_name)).setText("Mum");
        ((EditText) rows.getChildAt(1).findViewById(R.id.et_phone_num)).setText("5550101");
        View done = edit.findViewById(R.id.titlebar_right_label);
        edit.findViewById(R.id.ll_add).performClick();
        host.run(Duration.ofMillis(200));
        assertFalse(done.isEnabled());
        rows.getChildAt(2).findViewById(R.id.iv_selected).performClick();
        AppHost.idle();
        assertTrue(done.isEnabled());
        done.performClick();

        host.waitFor(() -> edit.isFinishing());
        JsonArray contacts = me.call("sf_emergency_contact/query", new JsonObject()).getAsJsonArray("emergency_contact_list");
        assertEquals(2, contacts.size());
        assertEquals("Dad", contacts.get(0).getAsJsonObject().get("name").getAsString());
        assertEquals(1, bob.call("familysafe/listpeoples", new JsonObject()).getAsJsonArray("carefor_list").size());
    }

    @Test
    public void thePhotoLibraryWaitsForThePermission() {
        AppHost.signedIn("j22-perm-me", "Mia");
        AppHost host = new AppHost();
        host.launch();
        host.run(Duration.ofSeconds(2));
        Activity main = host.waitFor(() -> host.top() instanceof MainSafetyActivity);
        main.findViewById(R.id.menu_4).performClick();
        AppHost.idle();
        main.findViewById(R.id.rl_avatar).performClick();
        Activity edit = host.waitFor(() -> host.top() instanceof EditProfileActivity);
        String[] asked = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

        answer(edit, asked, false);
        assertEquals("The camera or photo could not be used. Please try again.", ShadowToast.getTextOfLatestToast());
        answer(edit, asked, true);
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(edit).getNextStartedActivityForResult().intent.getAction());
    }

    /** Photo library, then the system's permission prompt answers as the user chose. */
    private static void answer(Activity edit, String[] asked, boolean allow) {
        edit.findViewById(R.id.rl_avatar).performClick();
        AppHost.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo_library).performClick();
        ShadowActivity.IntentForResult prompt = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(4, prompt.requestCode);
        int choice = allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        if (allow) {
            shadowOf(AppHost.app()).grantPermissions(asked);
        }
        shadowOf(edit).receiveResult(prompt.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{choice, choice}));
    }

    /**
     * Photo library: the gallery hands back a picture, the crop screen writes its square where it
     * is asked to.
     */
    private static void pickPicture(Activity edit) throws IOException {
        edit.findViewById(R.id.rl_avatar).performClick();
        AppHost.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo_library).performClick();
        AppHost.idle();
        Intent gallery = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        File picked = picture(new File(edit.getCacheDir(), "beach.png"));
        shadowOf(edit).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        picture(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, null);
    }

    /** A picture as the gallery or the crop screen leaves it. */
    private static File picture(File file) throws IOException {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
