package com.zenmebex.swiftfinder;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.zenmebex.swiftfinder.component.SettingsActivity;
import com.zenmebex.swiftfinder.component.abroad.ShootingActivity;
import com.zenmebex.swiftfinder.component.main.MainSafetyActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J11: the security incidents map, from settings. */
@RunWith(AppRunner.class)
public class IncidentsMapTest {

    @BeforeClass
    public static void backend() {
        AppHost.server();
    }

    @Test
    public void pickATimeRangeAndStepThroughTheIncidents() {
        AppHost.signedIn("shoot-me", "Sam");
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) AppHost.app().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(40.750);
        here.setLongitude(-73.980);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        AppHost host = new AppHost();
        host.launch();
        host.run(Duration.ofSeconds(2));
        Activity main = host.waitFor(() -> host.top() instanceof MainSafetyActivity);
        main.findViewById(R.id.iv_settings).performClick();
        host.waitFor(() -> host.top() instanceof SettingsActivity);
        host.top().findViewById(R.id.layout_major_crime).performClick();
        Activity shooting = host.waitFor(() -> host.top() instanceof ShootingActivity);
        host.run(Duration.ofSeconds(2));
        System.out.println(AppHost.describe(shooting));
        shooting.findViewById(R.id.iv_right).performClick();
        AppHost.idle();
        System.out.println(AppHost.describe(shooting));
        shooting.findViewById(R.id.tv_last_72_hour).performClick();
        host.run(Duration.ofSeconds(2));
        System.out.println(AppHost.describe(shooting));
    }
}
