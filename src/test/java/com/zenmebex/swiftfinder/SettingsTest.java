package com.zenmebex.swiftfinder;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenmebex.base_core.preference.PreferenceHelper;
import com.zenmebex.swiftfinder.component.DebugActivity;
import com.zenmebex.swiftfinder.component.SettingsActivity;
import com.zenmebex.swiftfinder.component.WxLoginActivity;
import com.zenmebex.swiftfinder.component.main.MainSafetyActivity;
import com.zenmebex.swiftfinder.setting.UserPreferences;
import com.zenmebex.swiftfinder.util.CommonUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.zenmebex.swiftfinder.LoginTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Settings, language, signing out and the forced sign-out. */
@RunWith(AppRunner.class)
public class SettingsTest {

    @BeforeClass
    public static void backend() {
        AppHost.server();
    }

    private static Activity openSettings(AppHost host, Activity main) {
        click(main, R.id.iv_settings);
        Activity settings = host.run(Duration.ofMillis(500));
        assertEquals(SettingsActivity.class, settings.getClass());
        return settings;
    }

    private static Activity openMain(AppHost host) {
        host.launch();
        host.run(Duration.ofSeconds(1));
        return host.waitFor(() -> host.top() instanceof MainSafetyActivity);
    }

    @Test
    public void settingsThenLanguageThenSignOut() {
        Peer me = AppHost.signedIn("settings-sam", "Sam");
        AppHost host = new AppHost();
        Activity settings = openSettings(host, openMain(host));
        click(settings, R.id.sound_switch);
        click(settings, R.id.vibrate_switch);
        PreferenceHelper prefs = PreferenceHelper.getInstance(AppHost.app());
        assertFalse(prefs.getBoolean("separation_sound_setting", true));
        assertTrue(prefs.getBoolean("separation_vibrate_setting", false));
        UserPreferences.getInstance(AppHost.app()).setNeedInstructions(false);
        click(settings, R.id.layoutResetAllInstructions);
        assertTrue(UserPreferences.getInstance(AppHost.app()).isNeedInstructions());
        assertEquals(settings.getString(R.string.reset_instruction_confirm),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        click(settings, R.id.drive_units);
        Activity units = host.run(Duration.ofMillis(500));
        click(units, R.id.rb_imperial);
        units.onBackPressed();
        host.run(Duration.ofMillis(300));
        assertTrue(AppHost.texts(settings), AppHost.texts(settings).contains(settings.getString(R.string.settings_text_imperial)));

        click(settings, R.id.layoutLanguageSetting);
        Activity language = host.run(Duration.ofMillis(500));
        RecyclerView rows = language.findViewById(R.id.rv_language);
        rows.findViewHolderForAdapterPosition(5).itemView.performClick();
        AppHost.idle();
        click(language, R.id.titlebar_right_label);
        Activity main = host.run(Duration.ofMillis(1500));
        assertEquals(MainSafetyActivity.class, main.getClass());
        assertTrue(settings.isDestroyed());
        assertEquals("fr", prefs.getString("app_language", ""));
        assertEquals("fr", main.getResources().getConfiguration().getLocales().get(0).getLanguage());
        click(openSettings(host, main), R.id.layoutLanguageSetting);
        click(host.run(Duration.ofMillis(500)), R.id.titlebar_right_label);
        main = host.run(Duration.ofMillis(1500));
        assertEquals("Done keeps the language chosen before", "fr", prefs.getString("app_language", ""));

        click(openSettings(host, main), R.id.ll_logout);
        Activity login = host.waitFor(() -> host.top() instanceof WxLoginActivity);
        assertTrue(main.isDestroyed());
        assertTrue(CommonUtils.isAnonymousUser());
        try {
            me.call("familysafe/listpeoples", new JsonObject());
            fail("the backend still takes the signed-out token");
        } catch (IllegalStateException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("-6"));
        }
    }

    @Test
    public void elevenQuickTapsOnTheVersionOpenTheDebugScreen() {
        AppHost.signedIn("settings-vic", "Vic");
        AppHost host = new AppHost();
        Activity settings = openSettings(host, openMain(host));
        for (int i = 0; i < 10; i++) {
            click(settings, R.id.ll_version);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // a pause starts the count again
        for (int i = 0; i < 10; i++) {
            click(settings, R.id.ll_version);
        }
        assertEquals(SettingsActivity.class, host.run(Duration.ofMillis(300)).getClass());
        click(settings, R.id.ll_version);
        assertEquals(DebugActivity.class, host.run(Duration.ofMillis(300)).getClass());
    }

    @Test
    public void signOutWithATokenTheBackendDroppedFailsThenGoesToTheLoginScreen() {
        Peer me = AppHost.signedIn("settings-tom", "Tom");
        AppHost host = new AppHost();
        Activity settings = openSettings(host, openMain(host));
        me.call("account/logout", new JsonObject());
        click(settings, R.id.ll_logout);
        host.waitFor(() -> settings.getString(R.string.logout_failed).equals(ShadowToast.getTextOfLatestToast()));
        host.waitFor(() -> host.top() instanceof WxLoginActivity);
    }

    @Test
    public void signedOutOnAnotherPhoneTheNextCallTakesTheAppToTheLoginScreen() {
        AppHost.signedIn("settings-una", "Una");
        AppHost host = new AppHost();
        Activity main = openMain(host);
        SafetyDashboardTest.pullDown(main);
        assertEquals(MainSafetyActivity.class, host.run(Duration.ofMillis(500)).getClass());
        Peer.signIn("settings-una", "Una").call("account/logout", new JsonObject());
        SafetyDashboardTest.pullDown(main);
        host.waitFor(() -> host.top() instanceof WxLoginActivity);
        assertTrue(main.isDestroyed());
    }
}
