package com.zenmebex.swiftfinder;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.TextView;

import com.zenmebex.base_core.preference.PreferenceHelper;
import com.zenmebex.base_model.DataModel;
import com.zenmebex.swiftfinder.component.LocationPermissionActivity;
import com.zenmebex.swiftfinder.component.NotificationPermissionActivity;
import com.zenmebex.swiftfinder.component.WxLoginActivity;
import com.zenmebex.swiftfinder.component.main.MainSafetyActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Signing in, then the notification and location screens. */
@RunWith(AppRunner.class)
public class LoginTest {

    @BeforeClass
    public static void backend() {
        AppHost.server();
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        AppHost.idle();
    }

    /** From the first start through the tutorial to the login screen, then the WeChat button. */
    private static Activity signInWithWeChat(AppHost host) {
        host.launch();
        click(host.run(Duration.ofSeconds(2)), R.id.tv_get_start);
        Activity login = host.run(Duration.ofMillis(500));
        assertEquals(WxLoginActivity.class, login.getClass());
        click(login, R.id.btn_wx_login);
        return host.waitFor(() -> host.top() instanceof NotificationPermissionActivity);
    }

    @Test
    public void weChatSignInLeadsThroughThePermissionScreensToTheMainScreen() {
        AppHost host = new AppHost();
        Activity notification = signInWithWeChat(host);
        // The backend made the account for the WeChat identity the app now holds.
        String token = DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken();
        String name = DataModel.getInstance().getUserHelper().getUserInfo().getUserName();
        String uid = token.substring("wechat:".length(), token.indexOf(" name:"));
        assertEquals(Peer.signIn(uid, name).accountId, DataModel.getInstance().getUserHelper().getOwnerUserId());
        assertEquals(1, PreferenceHelper.getInstance(AppHost.app()).getInt("login_origin", 0));

        click(notification, R.id.btn_grant_access);
        Intent settings = shadowOf(AppHost.app()).peekNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + AppHost.app().getPackageName(), settings.getDataString());
        host.run(Duration.ofMillis(300));
        click(notification, R.id.btn_grant_access);
        Activity location = host.run(Duration.ofMillis(500));
        assertEquals(LocationPermissionActivity.class, location.getClass());

        click(location, R.id.btn_grant_access);
        ShadowActivity.PermissionsRequest request = shadowOf(location).getLastRequestedPermission();
        shadowOf(AppHost.app()).grantPermissions(request.requestedPermissions);
        location.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(MainSafetyActivity.class, host.run(Duration.ofMillis(500)).getClass());
    }

    @Test
    public void withLocationAllowedNotNowGoesStraightToTheMainScreen() {
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        AppHost host = new AppHost();
        click(signInWithWeChat(host), R.id.tv_not_now);
        assertEquals(MainSafetyActivity.class, host.run(Duration.ofMillis(500)).getClass());
    }

    @Test
    public void emailNeedsPlayServicesAndFacebookNeedsGoogle() {
        PreferenceHelper.getInstance(AppHost.app()).putBoolean("new_feature_view", false);
        AppHost host = new AppHost();
        host.launch();
        Activity login = host.run(Duration.ofMillis(1500));
        // Robolectric's device has no Play services.
        click(login, R.id.btn_email_login);
        assertEquals(login.getString(R.string.can_not_login_with_email), ShadowToast.getTextOfLatestToast());
        // When Google can't be reached, the Facebook button ends at the check's message.
        String probe = System.getProperty("google.check.url");
        System.setProperty("google.check.url", AppHost.apiBaseUrl() + "unreachable");
        try {
            click(login, R.id.btn_facebook_login);
            host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        } finally {
            System.setProperty("google.check.url", probe);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(login.getString(R.string.failed_access_facebook),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.dismiss();
        // Reachable: the app asks for Facebook's own login screen (as far as it goes with no
        // Facebook server).
        click(login, R.id.btn_facebook_login);
        String opened = null;
        long end = System.currentTimeMillis() + 10_000;
        while (!"com.facebook.FacebookActivity".equals(opened) && System.currentTimeMillis() < end) {
            AppHost.idle();
            ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
            if (started != null) {
                opened = started.intent.getComponent().getClassName();
            }
        }
        assertEquals("com.facebook.FacebookActivity", opened);
    }
}
