package com.zenmebex.swiftfinder;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.zenmebex.base_core.preference.PreferenceHelper;
import com.zenmebex.swiftfinder.component.WxLoginActivity;
import com.zenmebex.swiftfinder.component.language.AppLanguageUtils;
import com.zenmebex.swiftfinder.component.main.MainSafetyActivity;
import com.zenmebex.swiftfinder.component.tutorials.TutorialActivity;
import com.zenmebex.swiftfinder.dialog.PrivacyDialog;
import com.zenmebex.swiftfinder.util.CommonUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The app's start, from the launcher. */
@RunWith(AppRunner.class)
public class StartTest {

    @BeforeClass
    public static void backend() {
        AppHost.server();
    }

    @Test
    public void firstRunShowsTheTutorial() {
        AppHost host = new AppHost();
        host.launch();
        Activity screen = host.run(Duration.ofSeconds(2));
        assertEquals(TutorialActivity.class, screen.getClass());
        assertNull(((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag(""));
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void aFirstRunInChineseAsksForConsentBeforeTheLogin() {
        AppHost host = new AppHost();
        host.launch();
        FragmentActivity tutorial = (FragmentActivity) host.run(Duration.ofSeconds(2));
        assertEquals(TutorialActivity.class, tutorial.getClass());
        PrivacyDialog consent = (PrivacyDialog) tutorial.getSupportFragmentManager().findFragmentByTag("");
        ThingDetailTest.click(consent.getView().findViewById(R.id.tv_agree));
        assertTrue(PreferenceHelper.getInstance(AppHost.app()).getBoolean("agree_privacy", false));
        LoginTest.click(tutorial, R.id.tv_get_start);
        assertEquals(WxLoginActivity.class, host.run(Duration.ofMillis(500)).getClass());
        assertTrue(CommonUtils.isJapaneseLanguage(AppLanguageUtils.attachBaseContext(AppHost.app(), "jp")));
    }

    @Test
    public void signedInStartShowsThePeopleTheBackendHolds() {
        Peer me = AppHost.signedIn("start-me", "Mia");
        Peer bob = Peer.signIn("start-bob", "Bob");
        NeighbourhoodTest.relate(me, bob, 7);

        AppHost host = new AppHost();
        host.launch();
        host.run(Duration.ofSeconds(2));
        Activity main = host.waitFor(() -> host.top() instanceof MainSafetyActivity
                && AppHost.texts(host.top()).contains("Bob"));
        assertTrue(AppHost.texts(main), AppHost.texts(main).contains("My parent"));
    }
}
