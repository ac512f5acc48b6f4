package com.zenmebex.swiftfinder;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenmebex.swiftfinder.component.helpcenter.ChoiceActivity;
import com.zenmebex.swiftfinder.component.helpcenter.ContactActivity;
import com.zenmebex.swiftfinder.component.helpcenter.GeneralWebViewActivity;
import com.zenmebex.swiftfinder.component.helpcenter.IssuePhotoViewActivity;
import com.zenmebex.swiftfinder.component.main.MainSafetyActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Help and contact, reached from the shop page of the device types list. */
@RunWith(AppRunner.class)
public class HelpContactTest {
    private AppHost host;
    private Peer me;

    @BeforeClass
    public static void backend() {
        AppHost.server();
        AppHost.serverHook("setShopEntryOpen", true);
    }

    @AfterClass
    public static void closeShop() {
        AppHost.serverHook("setShopEntryOpen", false);
    }

    /** Me tab → my devices → add a device → shop: the web page, and its JS object "android". */
    private WebView openShopPage(String uid) {
        me = AppHost.signedIn(uid, "Hana");
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        host = new AppHost();
        host.launch();
        host.run(Duration.ofSeconds(2));
        Activity main = host.waitFor(() -> host.top() instanceof MainSafetyActivity);
        click(main.findViewById(R.id.menu_4));
        click(main.findViewById(R.id.tv_smart_device));
        click(host.run(Duration.ofSeconds(1)).findViewById(R.id.tv_add));
        click(host.run(Duration.ofSeconds(1)).findViewById(R.id.tv_buy_a_device));
        return host.waitFor(() -> host.top() instanceof GeneralWebViewActivity).findViewById(R.id.web_view);
    }

    /** What the page's script does: window.android.callAndroid() → the contact form. */
    private ContactActivity contactUs(WebView page) throws Exception {
        Object android = shadowOf(page).getJavascriptInterface("android");
        android.getClass().getMethod("callAndroid").invoke(android);
        return (ContactActivity) host.waitFor(() -> host.top() instanceof ContactActivity);
    }

    private static void click(View view) {
        view.performClick();
        AppHost.idle();
    }

    private void choose(ContactActivity contact, int field, int row) {
        click(contact.findViewById(field));
        Activity choice = host.waitFor(() -> host.top() instanceof ChoiceActivity);
        if (field == R.id.tv_device) {
            click(choice.findViewById(row == 0 ? R.id.ll_smart_tag : R.id.ll_car_charger));
        } else {
            ListView issues = choice.findViewById(R.id.lv_issue);
            issues.performItemClick(issues.getChildAt(row), row, row);
        }
        host.waitFor(() -> host.top() == contact);
    }

    /** The add cell → photo library → the gallery hands back a picture of its own. */
    private void attachFromGallery(ContactActivity contact, String id, String bytes) {
        RecyclerView photos = contact.findViewById(R.id.recycler_view);
        photos.measure(0, 0);
        photos.layout(0, 0, 1000, 1000);
        click(photos.getChildAt(photos.getChildCount() - 1));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo_library));
        ShadowActivity.IntentForResult pick = shadowOf(contact).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        Uri picture = Uri.parse("content://media/external/images/media/" + id);
        shadowOf(contact.getContentResolver()).registerInputStreamSupplier(picture, () -> new ByteArrayInputStream(bytes.getBytes()));
        shadowOf(contact).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
        AppHost.idle();
    }

    private JsonArray reports() {
        return JsonParser.parseString((String) AppHost.serverHook("helpReports", me.accountId)).getAsJsonArray();
    }

    @Test
    public void pickDeviceAndIssueWriteAndAttachPhotosThenSubmit() throws Exception {
        ContactActivity contact = contactUs(openShopPage("help-send"));
        choose(contact, R.id.tv_device, 1);
        choose(contact, R.id.tv_issue, 1);
        ((EditText) contact.findViewById(R.id.et_email)).setText("hana@mail.example");
        ((EditText) ((android.view.ViewGroup) contact.findViewById(R.id.et_detail)).getChildAt(0)).setText("The alert rings twice");
        attachFromGallery(contact, "31", "first picture");
        attachFromGallery(contact, "32", "second picture");
        assertTrue(AppHost.texts(contact), AppHost.texts(contact).contains("Car charger | Connection and separation alerts"));

        click(contact.findViewById(R.id.tv_submit));
        host.waitFor(() -> contact.isFinishing());
        assertEquals("OK", ShadowToast.getTextOfLatestToast());
        JsonObject sent = reports().get(0).getAsJsonObject();
        assertEquals("Car charger", sent.get("device").getAsString());
        assertEquals("Connection and separation alerts", sent.get("issue").getAsString());
        assertEquals("hana@mail.example", sent.get("reply_mail").getAsString());
        assertEquals("The alert rings twice", sent.get("detail").getAsString());
        assertEquals(2, sent.getAsJsonArray("screen_shots").size());
    }

    @Test
    public void aWrongEmailIsFlaggedAndAPhotoDeletedInTheViewerIsNotSent() throws Exception {
        ContactActivity contact = contactUs(openShopPage("help-fix"));
        choose(contact, R.id.tv_device, 0);
        choose(contact, R.id.tv_issue, 0);
        EditText email = contact.findViewById(R.id.et_email);
        email.setText("hana@");
        assertEquals(View.VISIBLE, contact.findViewById(R.id.tv_not_email).getVisibility());
        assertFalse(contact.findViewById(R.id.tv_submit).isEnabled());
        email.setText("hana@mail.example");
        assertTrue(contact.findViewById(R.id.tv_submit).isEnabled());
        attachFromGallery(contact, "41", "kept picture");
        attachFromGallery(contact, "42", "deleted picture");

        RecyclerView photos = contact.findViewById(R.id.recycler_view);
        photos.layout(0, 0, 1000, 1000);
        click(photos.getChildAt(1));
        Activity viewer = host.waitFor(() -> host.top() instanceof IssuePhotoViewActivity);
        click(viewer.findViewById(R.id.iv_delete));
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        viewer.onBackPressed();
        host.waitFor(() -> host.top() == contact);
        click(contact.findViewById(R.id.tv_submit));
        host.waitFor(() -> contact.isFinishing());
        assertEquals(1, reports().get(0).getAsJsonObject().getAsJsonArray("screen_shots").size());
    }

    @Test
    public void thePageGetsTheTokenOnlyOnTheHelpCentre() {
        WebView page = openShopPage("help-token");
        GeneralWebViewActivity web = (GeneralWebViewActivity) host.top();
        shadowOf(page).getWebViewClient().onPageStarted(page, "https://www.vendor-site.example/shop?entry=objectSupportList", null);
        assertNull(web.getToken());
        shadowOf(page).getWebViewClient().onPageStarted(page, "https://helpcenter.example/", null);
        assertEquals(me.token, web.getToken());
    }
}
