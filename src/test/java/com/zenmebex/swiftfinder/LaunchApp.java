package com.zenmebex.swiftfinder;

import android.app.Activity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;

/**
 * The start: the app as its user starts it, with Robolectric as the Android host. Robolectric
 * creates SFApplication from the manifest; the launcher activity is started, the main looper runs
 * through the splash delay, and the screen reached is printed. Run: mvn test -Dtest=LaunchApp
 */
@RunWith(AppRunner.class)
public class LaunchApp {

    @BeforeClass
    public static void backend() {
        AppHost.server();
    }

    @Test
    public void start() {
        AppHost host = new AppHost();
        host.launch();
        Activity screen = host.run(Duration.ofSeconds(3));
        System.out.println("Screen reached: " + AppHost.describe(screen));
    }
}
