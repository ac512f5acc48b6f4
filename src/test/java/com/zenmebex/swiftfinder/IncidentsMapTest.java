package com.zenmebex.swiftfinder;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.mapbox.mapboxsdk.annotations.Marker;
import com.zenmebex.swiftfinder.component.SettingsActivity;
import com.zenmebex.swiftfinder.component.abroad.ShootingActivity;
import com.zenmebex.swiftfinder.component.main.MainSafetyActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The security incidents map ("major crime"), from settings. */
@RunWith(AppRunner.class)
public class IncidentsMapTest {
    private AppHost host;

    @BeforeClass
    public static void backend() {
        AppHost.server();
    }

    /** Signed in, the phone at the given place: settings → major crime, its first list drawn. */
    private FragmentActivity openIncidents(String uid, double latitude, double longitude) {
        AppHost.signedIn(uid, "Sam");
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) AppHost.app().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        host = new AppHost();
        host.launch();
        host.run(Duration.ofSeconds(2));
        click(host.waitFor(() -> host.top() instanceof MainSafetyActivity).findViewById(R.id.iv_settings));
        click(host.waitFor(() -> host.top() instanceof SettingsActivity).findViewById(R.id.layout_major_crime));
        Activity shooting = host.waitFor(() -> host.top() instanceof ShootingActivity);
        host.waitFor(() -> text(shooting, R.id.tv_city).length() > 0);
        return (FragmentActivity) shooting;
    }

    private static void click(View view) {
        view.performClick();
        AppHost.idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void waitForIncident(Activity shooting, String title) {
        host.waitFor(() -> text(shooting, R.id.tv_shooting_desc).equals(title));
    }

    @Test
    public void pickATimeRangeAndStepThroughTheIncidentsNearestFirst() {
        Activity shooting = openIncidents("shoot-ny", 40.750, -73.980);
        assertEquals("Shots fired near a subway station", text(shooting, R.id.tv_shooting_desc));
        assertTrue(text(shooting, R.id.tv_city), text(shooting, R.id.tv_city).endsWith("New York City"));
        assertTrue(text(shooting, R.id.tv_time), text(shooting, R.id.tv_time).matches("\\d{4}-\\d\\d-\\d\\d"));
        assertTrue(text(shooting, R.id.tv_miles), text(shooting, R.id.tv_miles).endsWith(" m"));
        assertFalse(shooting.findViewById(R.id.iv_left).isEnabled());

        click(shooting.findViewById(R.id.iv_right));
        assertEquals("Shooting outside a night club", text(shooting, R.id.tv_shooting_desc));
        assertEquals("Killed: 2", text(shooting, R.id.tv_died));

        click(shooting.findViewById(R.id.tv_last_72_hour));
        waitForIncident(shooting, "Knife attack in a shopping street");
        click(shooting.findViewById(R.id.iv_right));
        assertEquals("Street robbery with injuries", text(shooting, R.id.tv_shooting_desc));
        assertFalse(shooting.findViewById(R.id.iv_right).isEnabled());
    }

    @Test
    public void thePastYearOpensAtTheNewestAndAMarkerTapShowsItsIncident() {
        FragmentActivity shooting = openIncidents("shoot-berlin", 52.520, 13.405);
        assertEquals("Violent assault near the central station", text(shooting, R.id.tv_shooting_desc));

        TabLayout tabs = shooting.findViewById(R.id.tablayout);
        tabs.getTabAt(1).select();
        waitForIncident(shooting, "Shots fired near a subway station");
        assertEquals(7, MapTaps.map(shooting, R.id.fragment_map).getMarkers().size());
        for (int i = 0; i < 7; i++) {
            click(shooting.findViewById(R.id.iv_right));
        }
        assertEquals("Shooting in a residential area", text(shooting, R.id.tv_shooting_desc));

        for (Marker marker : MapTaps.map(shooting, R.id.fragment_map).getMarkers()) {
            if (marker.getPosition().getLatitude() == 51.514) {
                MapTaps.tap(shooting, R.id.fragment_map, marker);
            }
        }
        assertEquals("Knife attack in a shopping street", text(shooting, R.id.tv_shooting_desc));
    }
}
