package com.zenmebex.swiftfinder;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.zenmebex.swiftfinder.component.main.MainSafetyActivity;
import com.zenmebex.swiftfinder.component.tutorials.TutorialActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** B4: the app's start, from the launcher. */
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
    }

    @Test
    public void signedInStartShowsThePeopleTheBackendHolds() {
        Peer me = AppHost.signedIn("start-me", "Mia");
        Peer bob = Peer.signIn("start-bob", "Bob");
        JsonObject invite = new JsonObject();
        invite.addProperty("classify", 1);
        invite.addProperty("permission", 7);
        String code = me.call("familysafe/createcareinvitecode", invite).get("verification_code").getAsString();
        JsonObject accept = new JsonObject();
        accept.addProperty("verification_code", code);
        bob.call("familysafe/acceptinvite", accept);

        AppHost host = new AppHost();
        host.launch();
        host.run(Duration.ofSeconds(2));
        Activity main = host.waitFor(() -> host.top() instanceof MainSafetyActivity
                && AppHost.texts(host.top()).contains("Bob"));
        assertTrue(AppHost.texts(main), AppHost.texts(main).contains("My parent"));
    }
}
