package com.zenmebex.map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.mapbox.api.geocoding.v5.models.CarmenContext;
import com.mapbox.api.geocoding.v5.models.CarmenFeature;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.plugins.places.autocomplete.PlaceAutocomplete;
import com.mapbox.mapboxsdk.plugins.places.autocomplete.model.PlaceOptions;
import com.mapbox.mapboxsdk.style.expressions.Expression;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_model.bean.DriveLocationModel;
import com.zenmebex.base_model.database.DriveProfile;
import com.zenmebex.base_model.util.LocalLatLng;
import com.zenmebex.base_model.util.PoiSearchResultModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Map helpers: reverse geocoding through the system Geocoder (blocking, so callers run it off the
 * main thread), the place-search picker, distances, circles and the map label language.
 */
public class MapsUtils {
    private static final String TAG = "MapsUtils";
    private static final int CIRCLE_POINTS = 64;
    private static final double EARTH_RADIUS_M = 6371009;

    protected MapsUtils() {
    }

    // ---------------- geocoding ----------------

    /**
     * Addresses at the point, nearest first; an empty list when none is found or the lookup
     * fails.
     */
    public static List<Address> geocodeAddresses(Context context, LocalLatLng latLng) {
        try {
            List<Address> addresses = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(latLng.getLatitude(), latLng.getLongitude(), 1);
            return addresses == null ? new ArrayList<>() : addresses;
        } catch (IOException e) {
            Logger.error(TAG, e);
            return new ArrayList<>();
        }
    }

    /**
     * Post code at the point, or "" when it has none.
     */
    public static String getPostcodeWithContext(Context context, double latitude, double longitude) {
        List<Address> addresses = geocodeAddresses(context, new LocalLatLng(latitude, longitude));
        if (addresses.size() == 0 || addresses.get(0).getPostalCode() == null) {
            return "";
        }
        return addresses.get(0).getPostalCode();
    }

    /**
     * Same as getPostcodeWithContext, with the application context handed to MapConfig.init.
     */
    public static String getPostcode(double latitude, double longitude) {
        return getPostcodeWithContext(MapConfig.getInstance().getContext(), latitude, longitude);
    }

    /**
     * The place at the point as the geocoder's features, from the postcode up to the country (the
     * parts the address has), as the JSON list the outbreak summary takes; "" when none is found.
     */
    public static String getPostcodeFromLocation(Context context, LocalLatLng latLng) {
        List<Address> addresses = geocodeAddresses(context, latLng);
        if (addresses.size() == 0) {
            return "";
        }
        Address address = addresses.get(0);
        String[] types = {"postcode", "place", "region", "country"};
        String[] texts = {address.getPostalCode(), address.getLocality(), address.getAdminArea(), address.getCountryName()};
        List<String> features = new ArrayList<>();
        for (int i = 0; i < types.length; i++) {
            if (!TextUtils.isEmpty(texts[i])) {
                features.add(CarmenFeature.builder().placeType(Collections.singletonList(types[i])).text(texts[i])
                        .properties(new JsonObject()).build().toJson());
            }
        }
        return "[" + TextUtils.join(",", features) + "]";
    }

    /**
     * The first address line at the point, or "".
     */
    public static String getAddress(Context context, double latitude, double longitude) {
        List<Address> addresses = geocodeAddresses(context, new LocalLatLng(latitude, longitude));
        if (addresses.size() == 0 || addresses.get(0).getAddressLine(0) == null) {
            return "";
        }
        return addresses.get(0).getAddressLine(0);
    }

    public static String getAddress(Context context, LocalLatLng latLng) {
        return getAddress(context, latLng.getLatitude(), latLng.getLongitude());
    }

    /**
     * The name of the place at the point (its feature name, else its street, else its first
     * address line), or "".
     */
    public static String getShortAddress(Context context, double latitude, double longitude) {
        List<Address> addresses = geocodeAddresses(context, new LocalLatLng(latitude, longitude));
        if (addresses.size() == 0) {
            return "";
        }
        return getPlaceName(addresses.get(0));
    }

    public static String getStartAddress(Context context, double latitude, double longitude) {
        return getShortAddress(context, latitude, longitude);
    }

    public static String getDestinationAddress(Context context, double latitude, double longitude) {
        return getShortAddress(context, latitude, longitude);
    }

    /**
     * The place at the point, or null when the lookup finds none.
     */
    public static PoiSearchResultModel searchPoiByLocation(Context context, LocalLatLng latLng) {
        List<Address> addresses = geocodeAddresses(context, latLng);
        if (addresses.size() == 0) {
            return null;
        }
        Address address = addresses.get(0);
        PoiSearchResultModel model = new PoiSearchResultModel();
        model.setLatitude(latLng.getLatitude());
        model.setLongitude(latLng.getLongitude());
        model.setPlaceName(getPlaceName(address));
        model.setAddress(address.getAddressLine(0));
        model.setPostCode(address.getPostalCode());
        return model;
    }

    private static String getPlaceName(Address address) {
        if (!TextUtils.isEmpty(address.getFeatureName())) {
            return address.getFeatureName();
        }
        if (!TextUtils.isEmpty(address.getThoroughfare())) {
            return address.getThoroughfare();
        }
        return address.getAddressLine(0) == null ? "" : address.getAddressLine(0);
    }

    // ---------------- place search ----------------

    /**
     * Opens the place picker near the phone's latest location; the result comes to the
     * activity's onActivityResult under requestCode, for parsePlaceResult.
     */
    public static void startPlaceSearch(Activity activity, int requestCode) {
        Location location = MapConfig.getInstance().getLocation();
        startPlaceSearch(activity, requestCode,
                location == null ? null : new LocalLatLng(location.getLatitude(), location.getLongitude()));
    }

    /**
     * Opens the place picker centred on latLng, which may be null.
     */
    public static void startPlaceSearch(Activity activity, int requestCode, LocalLatLng latLng) {
        PlaceOptions.Builder options = PlaceOptions.builder();
        if (latLng != null) {
            options.proximity(Point.fromLngLat(latLng.getLongitude(), latLng.getLatitude()));
        }
        activity.startActivityForResult(new PlaceAutocomplete.IntentBuilder()
                .accessToken(MapConfig.accessToken)
                .placeOptions(options.build(PlaceOptions.MODE_CARDS))
                .build(activity), requestCode);
    }

    public static void startPlaceSearchNear(Activity activity, int requestCode, LocalLatLng latLng) {
        startPlaceSearch(activity, requestCode, latLng);
    }

    /**
     * The place chosen in the picker, or null when the result is not a chosen place (cancelled,
     * another screen's result, or a place without position).
     */
    public static PoiSearchResultModel parsePlaceResult(int requestCode, int resultCode, Intent data, String tag) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return null;
        }
        CarmenFeature feature = PlaceAutocomplete.getPlace(data);
        if (feature == null || feature.center() == null) {
            Logger.log(tag, "no place in the result of request " + requestCode);
            return null;
        }
        PoiSearchResultModel model = new PoiSearchResultModel();
        model.setLatitude(feature.center().latitude());
        model.setLongitude(feature.center().longitude());
        model.setPlaceName(feature.text());
        model.setAddress(feature.placeName());
        if (feature.context() != null) {
            for (CarmenContext context : feature.context()) {
                if (context.id() != null && context.id().startsWith("postcode")) {
                    model.setPostCode(context.text());
                }
            }
        }
        return model;
    }

    // ---------------- geometry ----------------

    /**
     * Distance in metres.
     */
    public static double distanceBetween(double lat1, double lng1, double lat2, double lng2) {
        float[] results = new float[1];
        Location.distanceBetween(lat1, lng1, lat2, lng2, results);
        return results[0];
    }

    /**
     * A closed ring of points radius metres around center, for a polygon.
     */
    public static List<LatLng> buildCircle(LatLng center, double radius) {
        List<LatLng> points = new ArrayList<>();
        double lat = Math.toRadians(center.getLatitude());
        double lng = Math.toRadians(center.getLongitude());
        double angle = radius / EARTH_RADIUS_M;
        for (int i = 0; i <= CIRCLE_POINTS; i++) {
            double bearing = 2 * Math.PI * i / CIRCLE_POINTS;
            double pointLat = Math.asin(Math.sin(lat) * Math.cos(angle)
                    + Math.cos(lat) * Math.sin(angle) * Math.cos(bearing));
            double pointLng = lng + Math.atan2(Math.sin(bearing) * Math.sin(angle) * Math.cos(lat),
                    Math.cos(angle) - Math.sin(lat) * Math.sin(pointLat));
            points.add(new LatLng(Math.toDegrees(pointLat), Math.toDegrees(pointLng)));
        }
        return points;
    }

    // ---------------- style ----------------

    /**
     * Shows the style's place labels in the language handed to MapConfig.init, falling back to
     * the local name.
     */
    public static void applyLabelLanguage(Style style) {
        String language = MapConfig.getInstance().getLanguage();
        if (TextUtils.isEmpty(language)) {
            return;
        }
        // The style's name fields: name_en, name_zh-Hans, name_es...
        String field = "cn".equals(language) ? "name_zh-Hans" : "name_" + language;
        for (Layer layer : style.getLayers()) {
            if (layer instanceof SymbolLayer && layer.getId().endsWith("-label")) {
                layer.setProperties(PropertyFactory.textField(
                        Expression.coalesce(Expression.get(field), Expression.get("name"))));
            }
        }
    }

    // ---------------- drives ----------------

    /**
     * The drive's start and destination, in that order; a missing end is taken from the first or
     * last recorded step. Empty when either end has no position.
     */
    public static List<DriveLocationModel> getStartAndDestination(DriveProfile profile) {
        DriveLocationModel start = profile.getStart();
        DriveLocationModel destination = profile.getDestination();
        List<DriveLocationModel> steps = profile.getSteps();
        if (steps != null && steps.size() > 0) {
            if (!hasPosition(start)) {
                start = steps.get(0);
            }
            if (!hasPosition(destination)) {
                destination = steps.get(steps.size() - 1);
            }
        }
        if (!hasPosition(start) || !hasPosition(destination)) {
            return Collections.emptyList();
        }
        List<DriveLocationModel> list = new ArrayList<>();
        list.add(start);
        list.add(destination);
        return list;
    }

    private static boolean hasPosition(DriveLocationModel model) {
        return model != null && model.getLocation() != null
                && !TextUtils.isEmpty(model.getLocation().getLatitude())
                && !TextUtils.isEmpty(model.getLocation().getLongitude());
    }
}
