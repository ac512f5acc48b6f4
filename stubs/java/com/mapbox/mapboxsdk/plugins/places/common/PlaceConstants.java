/*
 * Stand-in for the Mapbox Places plugin (autocomplete place picker; its search is a web service
 * that can't be had): PlaceConstants, the intent extra keys.
 */
package com.mapbox.mapboxsdk.plugins.places.common;

public final class PlaceConstants {
    public static final String ACCESS_TOKEN = "com.mapbox.mapboxsdk.plugins.places.accessToken";
    public static final String PLACE_OPTIONS = "com.mapbox.mapboxsdk.plugins.places.placeOptions";
    public static final String RETURNING_CARMEN_FEATURE = "com.mapbox.mapboxsdk.plugins.places.carmenfeat";

    private PlaceConstants() {
    }
}
