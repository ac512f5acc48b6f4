package com.zenmebex.swiftfinder;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.zenmebex.swiftfinder.component.SettingsActivity;
import com.zenmebex.swiftfinder.component.main.MainSafetyActivity;
import com.zenmebex.swiftfinder.component.ncov.NcovActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** J12: the outbreak map, from settings. */
@RunWith(AppRunner.class)
public class OutbreakMapTest {

    @BeforeClass
    public static void backend() {
        AppHost.server();
    }

    @Test
    public void tapARegionAndSeeItsPage() {
        AppHost.signedIn("ncov-me", "Nia");
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AppHost host = new AppHost();
        host.launch();
        host.run(Duration.ofSeconds(2));
        Activity main = host.waitFor(() -> host.top() instanceof MainSafetyActivity);
        main.findViewById(R.id.iv_settings).performClick();
        host.waitFor(() -> host.top() instanceof SettingsActivity);
        host.top().findViewById(R.id.layout_major_health).performClick();
        FragmentActivity ncov = (FragmentActivity) host.waitFor(() -> host.top() instanceof NcovActivity);
        host.run(Duration.ofSeconds(2));
        MapboxMap map = MapTaps.map(ncov, R.id.fragment_map);
        System.out.println("markers " + map.getMarkers().size());
        for (Marker m : map.getMarkers()) {
            System.out.println(m.getPosition());
        }
        MapTaps.tap(ncov, R.id.fragment_map, map.getMarkers().get(2));
        host.run(Duration.ofSeconds(1));
        android.webkit.WebView web = ncov.findViewById(R.id.web_view);
        System.out.println("url " + shadowOf(web).getLastLoadedUrl());
        System.out.println(AppHost.describe(ncov));
    }
}
