package com.zenmebex.swiftfinder;

import android.app.Activity;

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
        NeighbourhoodTest.relate(me, bob, 7);

        AppHost host = new AppHost();
        host.launch();
        host.run(Duration.ofSeconds(2));
        Activity main = host.waitFor(() -> host.top() instanceof MainSafetyActivity
                && AppHost.texts(host.top()).contains("Bob"));
        assertTrue(AppHost.texts(main), AppHost.texts(main).contains("My parent"));
    }
}
