package com.zenmebex.swiftfinder;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.zenmebex.base_model.model.NcovModel;
import com.zenmebex.swiftfinder.component.SettingsActivity;
import com.zenmebex.swiftfinder.component.main.MainSafetyActivity;
import com.zenmebex.swiftfinder.component.ncov.MappingHelper;
import com.zenmebex.swiftfinder.component.ncov.NcovActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The outbreak map, from settings. */
@RunWith(AppRunner.class)
public class OutbreakMapTest {
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private AppHost host;

    @BeforeClass
    public static void backend() {
        AppHost.server();
    }

    /** Signed in: settings → major health. */
    private FragmentActivity openOutbreakMap(String uid) {
        AppHost.signedIn(uid, "Nia");
        host = new AppHost();
        host.launch();
        host.run(Duration.ofSeconds(2));
        host.waitFor(() -> host.top() instanceof MainSafetyActivity).findViewById(R.id.iv_settings).performClick();
        AppHost.idle();
        host.waitFor(() -> host.top() instanceof SettingsActivity).findViewById(R.id.layout_major_health).performClick();
        AppHost.idle();
        return (FragmentActivity) host.waitFor(() -> host.top() instanceof NcovActivity);
    }

    private String tapAndReadPage(FragmentActivity ncov, double latitude) {
        for (Marker marker : MapTaps.map(ncov, R.id.fragment_map).getMarkers()) {
            if (marker.getPosition().getLatitude() == latitude) {
                MapTaps.tap(ncov, R.id.fragment_map, marker);
            }
        }
        return shadowOf((WebView) ncov.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    @Test
    public void tapACaseMarkerOrASiteAndSeeItsDetailPage() {
        shadowOf(AppHost.app()).grantPermissions(LOCATION);
        FragmentActivity ncov = openOutbreakMap("ncov-map");
        host.waitFor(() -> MapTaps.map(ncov, R.id.fragment_map).getMarkers().size() == 12);

        assertEquals("https://www.outbreak-info.example/ncov/?c=US&s=CA&t=LA&fromZenApp=1&lang=en", tapAndReadPage(ncov, 34.052));
        assertEquals(BottomSheetBehavior.STATE_HALF_EXPANDED, BottomSheetBehavior.from(ncov.findViewById(R.id.container)).getState());
        assertEquals("https://www.outbreak-info.example/ncov/?c=CN&s=HB&t=WH&fromZenApp=1&lang=en&tf=Riverside Fever Clinic",
                tapAndReadPage(ncov, 30.581));
        assertEquals("https://www.outbreak-info.example/ncov/?c=DE&s=BE&t=BER&fromZenApp=1&lang=en&qc=North Isolation Centre",
                tapAndReadPage(ncov, 52.500));
    }

    @Test
    public void refusingLocationSaysTheMapIsLimited() {
        FragmentActivity ncov = openOutbreakMap("ncov-refuse");
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(ncov.getString(R.string.location_permission_body_main), ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        assertEquals(5, shadowOf(ncov).getLastRequestedPermission().requestCode);
        ncov.onRequestPermissionsResult(5, LOCATION, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        AppHost.idle();
        AlertDialog limited = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(ncov.getString(R.string.location_permission_denied), ((TextView) limited.findViewById(android.R.id.message)).getText().toString());
        host.waitFor(() -> MapTaps.map(ncov, R.id.fragment_map).getMarkers().size() == 12);
    }

    @Test
    public void placeNamesComeFromTheBundledRegionFilesWhenTheirDownloadFails() {
        MappingHelper names = MappingHelper.getInstance();
        assertEquals("Los Angeles", names.getName(model("US", "CA", "LA", false), AppHost.app()));
        assertEquals("New York", names.getName(model("US", "NY", "", false), AppHost.app()));
        assertEquals("United States", names.getName(model("US", "", "", false), AppHost.app()));
        assertEquals("Berlin Mitte", names.getName(model("DE", "BE", "BER", false), AppHost.app()));
        assertEquals("Berlin Mitte", names.getName(model("US", "CA", "LA", true), AppHost.app()));
    }

    private static NcovModel model(String country, String state, String city, boolean medical) {
        return new Gson().fromJson("{name:'Berlin Mitte', country:'" + country + "', state:'" + state + "', city:'" + city
                + "', medical:" + medical + "}", NcovModel.class);
    }
}
