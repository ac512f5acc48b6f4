package com.zenmebex.map;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.mapbox.api.directions.v5.DirectionsCriteria;
import com.mapbox.api.directions.v5.MapboxDirections;
import com.mapbox.api.directions.v5.models.DirectionsResponse;
import com.mapbox.api.staticmap.v1.MapboxStaticMap;
import com.mapbox.api.staticmap.v1.StaticMapCriteria;
import com.mapbox.api.staticmap.v1.models.StaticMarkerAnnotation;
import com.mapbox.api.staticmap.v1.models.StaticPolylineAnnotation;
import com.mapbox.geojson.Point;
import com.mapbox.geojson.utils.PolylineUtils;
import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_model.bean.DriveLocationModel;
import com.zenmebex.base_model.bean.DriveStepModel;
import com.zenmebex.base_model.database.DriveProfile;
import com.zenmebex.base_model.event.SetMilesForDetailEvent;
import com.zenmebex.base_model.model.ShootingModel;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Static map image URLs (for Glide) of a location, an SOS, an incident and a drive's route, and
 * the driving distance between two drive steps.
 */
public class StaticMapUtils {
    private static final String TAG = "StaticMapUtils";
    private static final int WIDTH = 600;
    private static final int HEIGHT = 300;
    private static final double ZOOM = 15;
    private static StaticMapUtils instance;

    protected StaticMapUtils() {
    }

    public static StaticMapUtils getInstance() {
        synchronized (StaticMapUtils.class) {
            if (instance == null) {
                instance = new StaticMapUtils();
            }
        }
        return instance;
    }

    /**
     * The location with a blue pin.
     */
    public static String getStaticMapUrl(Context context, double latitude, double longitude) {
        List<StaticMarkerAnnotation> markers = new ArrayList<>();
        markers.add(marker(context, R.color.mapbox_bg_color51, latitude, longitude));
        return builder(context).cameraPoint(Point.fromLngLat(longitude, latitude)).cameraZoom(ZOOM)
                .staticMarkerAnnotations(markers).build().url().toString();
    }

    /**
     * The SOS location with a red pin.
     */
    public static String getSosMapUrl(Context context, double latitude, double longitude) {
        List<StaticMarkerAnnotation> markers = new ArrayList<>();
        markers.add(marker(context, R.color.mapbox_shoot_red2, latitude, longitude));
        return builder(context).cameraPoint(Point.fromLngLat(longitude, latitude)).cameraZoom(ZOOM)
                .staticMarkerAnnotations(markers).build().url().toString();
    }

    /**
     * The person's location with a blue pin. A nearby incident gets a red pin too, and the view
     * then fits both.
     */
    public static String getShootingMapUrl(Context context, double latitude, double longitude, ShootingModel incident, boolean nearby) {
        List<StaticMarkerAnnotation> markers = new ArrayList<>();
        markers.add(marker(context, R.color.mapbox_bg_color51, latitude, longitude));
        MapboxStaticMap.Builder builder = builder(context);
        if (nearby && incident != null) {
            markers.add(marker(context, R.color.mapbox_shoot_red2, incident.getLatitude(), incident.getLongtitude()));
            builder.cameraAuto(true);
        } else {
            builder.cameraPoint(Point.fromLngLat(longitude, latitude)).cameraZoom(ZOOM);
        }
        return builder.staticMarkerAnnotations(markers).build().url().toString();
    }

    /**
     * The drive's recorded path (or the straight line between its ends when it has no steps) with
     * a green start pin and a red end pin. Null when the drive has no position.
     */
    public String getRouteMapUrl(DriveProfile profile) {
        List<DriveLocationModel> ends = MapsUtils.getStartAndDestination(profile);
        if (ends.size() == 0) {
            return null;
        }
        List<Point> points = new ArrayList<>();
        if (profile.getSteps() != null) {
            for (DriveLocationModel step : profile.getSteps()) {
                if (step.getLocation() != null && !TextUtils.isEmpty(step.getLocation().getLatitude())
                        && !TextUtils.isEmpty(step.getLocation().getLongitude())) {
                    points.add(toPoint(step.getLocation()));
                }
            }
        }
        if (points.size() < 2) {
            points.clear();
            points.add(toPoint(ends.get(0).getLocation()));
            points.add(toPoint(ends.get(1).getLocation()));
        }
        Context context = MapConfig.getInstance().getContext();
        List<StaticMarkerAnnotation> markers = new ArrayList<>();
        markers.add(marker(context, R.color.mapbox_plugins_green, points.get(0).latitude(), points.get(0).longitude()));
        Point end = points.get(points.size() - 1);
        markers.add(marker(context, R.color.mapbox_shoot_red2, end.latitude(), end.longitude()));
        int color = ContextCompat.getColor(context, R.color.mapbox_bg_color51);
        List<StaticPolylineAnnotation> lines = new ArrayList<>();
        lines.add(StaticPolylineAnnotation.builder()
                .polyline(PolylineUtils.encode(points, 5))
                .strokeColor(Color.red(color), Color.green(color), Color.blue(color))
                .strokeWidth(5.0)
                .build());
        return builder(context).cameraAuto(true).staticMarkerAnnotations(markers)
                .staticPolylineAnnotations(lines).build().url().toString();
    }

    /**
     * Asks for the driving route between the two steps; its length in metres is posted as a
     * SetMilesForDetailEvent. A failed request is only logged. A step without coordinates (a place
     * search that came back empty) asks for nothing.
     */
    public void fetchDrivingDistance(DriveStepModel start, DriveStepModel end) {
        if (TextUtils.isEmpty(start.getLatitude()) || TextUtils.isEmpty(end.getLatitude())) {
            return;
        }
        MapboxDirections.builder()
                .origin(toPoint(start))
                .destination(toPoint(end))
                .profile(DirectionsCriteria.PROFILE_DRIVING)
                .accessToken(MapConfig.getInstance().getDirectionsKey())
                .build()
                .enqueueCall(new Callback<DirectionsResponse>() {
                    @Override
                    public void onResponse(Call<DirectionsResponse> call, Response<DirectionsResponse> response) {
                        if (response.body() == null || response.body().routes().size() == 0) {
                            Logger.warn(TAG, "fetchDrivingDistance: no route, code " + response.code());
                            return;
                        }
                        double distance = response.body().routes().get(0).distance();
                        EventBus.getDefault().post(new SetMilesForDetailEvent((int) Math.round(distance)));
                    }

                    @Override
                    public void onFailure(Call<DirectionsResponse> call, Throwable t) {
                        Logger.error(TAG, t);
                    }
                });
    }

    private static MapboxStaticMap.Builder builder(Context context) {
        return MapboxStaticMap.builder()
                .accessToken(MapConfig.accessToken)
                .styleId(StaticMapCriteria.STREET_STYLE)
                .width(WIDTH)
                .height(HEIGHT)
                .retina(context.getResources().getDisplayMetrics().density >= 2);
    }

    private static StaticMarkerAnnotation marker(Context context, int colorRes, double latitude, double longitude) {
        int color = ContextCompat.getColor(context, colorRes);
        return StaticMarkerAnnotation.builder()
                .name(StaticMapCriteria.LARGE_PIN)
                .color(Color.red(color), Color.green(color), Color.blue(color))
                .lnglat(Point.fromLngLat(longitude, latitude))
                .build();
    }

    private static Point toPoint(DriveStepModel step) {
        // Coordinates are stored as text; Point takes longitude first.
        return Point.fromLngLat(Double.parseDouble(step.getLongitude()), Double.parseDouble(step.getLatitude()));
    }
}
