/*
 * Stand-in for the Mapbox Places plugin (autocomplete place picker; its search is a web service
 * that can't be had): PlaceAutocomplete, the intent to the picker and the place it returns.
 */
package com.mapbox.mapboxsdk.plugins.places.autocomplete;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.mapbox.api.geocoding.v5.models.CarmenFeature;
import com.mapbox.mapboxsdk.plugins.places.autocomplete.model.PlaceOptions;
import com.mapbox.mapboxsdk.plugins.places.autocomplete.ui.PlaceAutocompleteActivity;
import com.mapbox.mapboxsdk.plugins.places.common.PlaceConstants;

public final class PlaceAutocomplete {

    private PlaceAutocomplete() {
    }

    /**
     * The place chosen in the picker, from the result intent of a RESULT_OK.
     */
    public static CarmenFeature getPlace(Intent data) {
        String json = data.getStringExtra(PlaceConstants.RETURNING_CARMEN_FEATURE);
        return json == null ? null : CarmenFeature.fromJson(json);
    }

    public static class IntentBuilder {
        private final Intent intent = new Intent();

        public IntentBuilder accessToken(@NonNull String accessToken) {
            intent.putExtra(PlaceConstants.ACCESS_TOKEN, accessToken);
            return this;
        }

        public IntentBuilder placeOptions(PlaceOptions placeOptions) {
            intent.putExtra(PlaceConstants.PLACE_OPTIONS, placeOptions);
            return this;
        }

        public Intent build(Activity activity) {
            intent.setClass(activity, PlaceAutocompleteActivity.class);
            return intent;
        }
    }
}
