/*
 * Stand-in for the Mapbox Places plugin (autocomplete place picker; its search is a web service
 * that can't be had): PlaceAutocompleteActivity. A search field whose typed text comes back as
 * the chosen place, located at the options' proximity point, or else at the phone's newest last
 * known location.
 */
package com.mapbox.mapboxsdk.plugins.places.autocomplete.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.mapbox.api.geocoding.v5.models.CarmenFeature;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.plugins.places.autocomplete.model.PlaceOptions;
import com.mapbox.mapboxsdk.plugins.places.common.PlaceConstants;

public class PlaceAutocompleteActivity extends Activity {
    private EditText searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        searchView = new EditText(this);
        searchView.setSingleLine(true);
        searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchView.setOnEditorActionListener((v, actionId, event) -> {
            returnPlace();
            return true;
        });
        Button button = new Button(this);
        button.setText(android.R.string.ok);
        button.setOnClickListener(v -> returnPlace());
        layout.addView(searchView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.addView(button, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(layout);
    }

    private void returnPlace() {
        String text = searchView.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        CarmenFeature.Builder feature = CarmenFeature.builder().text(text).placeName(text);
        Point center = getCenter();
        if (center != null) {
            feature.geometry(center).rawCenter(new double[]{center.longitude(), center.latitude()});
        }
        Intent data = new Intent();
        data.putExtra(PlaceConstants.RETURNING_CARMEN_FEATURE, feature.build().toJson());
        setResult(RESULT_OK, data);
        finish();
    }

    @SuppressLint("MissingPermission")
    private Point getCenter() {
        PlaceOptions options = getIntent().getParcelableExtra(PlaceConstants.PLACE_OPTIONS);
        if (options != null && options.proximity() != null) {
            return options.proximity();
        }
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best == null ? null : Point.fromLngLat(best.getLongitude(), best.getLatitude());
    }
}
