/*
 * Stand-in for the Mapbox Maps SDK 9.2 (renderer not rebuilt): MapboxMap. Keeps the camera
 * (a CameraUpdate is applied at once, zoom held to 0..25.5, tilt to 0..60, bearing wrapped to
 * 0..360, and the camera-idle listeners run on the main looper afterwards), the style (loaded on
 * the main looper after setStyle), the markers, polylines and polygons, the listeners, the UI
 * settings, a linear projection and the location component. A tap on the MapView goes to the
 * topmost marker whose icon it hits, otherwise to the map click listeners.
 */
package com.mapbox.mapboxsdk.maps;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;

import com.mapbox.mapboxsdk.annotations.Annotation;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.annotations.Polygon;
import com.mapbox.mapboxsdk.annotations.PolygonOptions;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.PolylineOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.location.LocationComponent;

import java.util.ArrayList;
import java.util.List;

public final class MapboxMap {
    private static final double MIN_ZOOM = 0;
    private static final double MAX_ZOOM = 25.5;
    private static final double MAX_TILT = 60;

    private final MapView mapView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings;
    private final Projection projection;
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0, 0);
    private Style style;
    private LocationComponent locationComponent;
    private final List<Annotation> annotations = new ArrayList<>();
    private long nextAnnotationId;
    private final List<OnMapClickListener> onMapClickListeners = new ArrayList<>();
    private final List<OnCameraIdleListener> onCameraIdleListeners = new ArrayList<>();
    private OnMarkerClickListener onMarkerClickListener;
    private boolean cameraIdlePending;
    private boolean destroyed;

    MapboxMap(MapView mapView, MapboxMapOptions options) {
        this.mapView = mapView;
        this.uiSettings = new UiSettings(options.getRotateGesturesEnabled());
        this.projection = new Projection(this);
        if (options.getCamera() != null) {
            setCamera(options.getCamera());
        }
    }

    // Style

    public void setStyle(String style, final Style.OnStyleLoaded callback) {
        final Style loading = new Style(style);
        this.style = loading;
        handler.post(() -> {
            if (destroyed || this.style != loading) {
                return;
            }
            loading.fullyLoaded = true;
            if (callback != null) {
                callback.onStyleLoaded(loading);
            }
        });
    }

    @Nullable
    public Style getStyle() {
        return style != null && style.isFullyLoaded() ? style : null;
    }

    // Camera

    @NonNull
    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void moveCamera(@NonNull CameraUpdate update) {
        applyCameraUpdate(update);
    }

    public void easeCamera(@NonNull CameraUpdate update) {
        applyCameraUpdate(update);
    }

    public void animateCamera(@NonNull CameraUpdate update) {
        applyCameraUpdate(update);
    }

    // The move is applied at once; the callback hears onFinish on the main looper.
    public void animateCamera(@NonNull CameraUpdate update, @Nullable final CancelableCallback callback) {
        applyCameraUpdate(update);
        if (callback != null) {
            handler.post(() -> {
                if (!destroyed) {
                    callback.onFinish();
                }
            });
        }
    }

    @NonNull
    public CameraPosition getCameraForLatLngBounds(@NonNull LatLngBounds bounds, @NonNull int[] padding,
                                                   double bearing, double tilt) {
        double angle = Math.toRadians(bearing);
        double lonSpan = bounds.getLonEast() - bounds.getLonWest();
        double latSpan = bounds.getLatNorth() - bounds.getLatSouth();
        double spanX = Math.abs(lonSpan * Math.cos(angle)) + Math.abs(latSpan * Math.sin(angle));
        double spanY = Math.abs(lonSpan * Math.sin(angle)) + Math.abs(latSpan * Math.cos(angle));
        double unit = projection.pixelsPerDegree(0);
        double zoom = MAX_ZOOM;
        if (spanX > 0) {
            zoom = Math.min(zoom, log2((getWidth() - padding[0] - padding[2]) / (spanX * unit)));
        }
        if (spanY > 0) {
            zoom = Math.min(zoom, log2((getHeight() - padding[1] - padding[3]) / (spanY * unit)));
        }
        if (Double.isNaN(zoom)) {
            zoom = MIN_ZOOM;
        }
        return new CameraPosition(bounds.getCenter(), zoom, tilt, bearing);
    }

    @NonNull
    public Projection getProjection() {
        return projection;
    }

    @NonNull
    public UiSettings getUiSettings() {
        return uiSettings;
    }

    @NonNull
    public LocationComponent getLocationComponent() {
        if (locationComponent == null) {
            locationComponent = new LocationComponent();
        }
        return locationComponent;
    }

    // Annotations

    @NonNull
    public Marker addMarker(@NonNull MarkerOptions markerOptions) {
        Marker marker = markerOptions.getMarker();
        addAnnotation(marker);
        return marker;
    }

    @NonNull
    public Polygon addPolygon(@NonNull PolygonOptions polygonOptions) {
        Polygon polygon = polygonOptions.getPolygon();
        addAnnotation(polygon);
        return polygon;
    }

    @NonNull
    public Polyline addPolyline(@NonNull PolylineOptions polylineOptions) {
        Polyline polyline = polylineOptions.getPolyline();
        addAnnotation(polyline);
        return polyline;
    }

    public void removeMarker(@NonNull Marker marker) {
        removeAnnotation(marker);
    }

    public void removePolygon(@NonNull Polygon polygon) {
        removeAnnotation(polygon);
    }

    public void removePolyline(@NonNull Polyline polyline) {
        removeAnnotation(polyline);
    }

    public void removeAnnotation(@NonNull Annotation annotation) {
        if (annotations.remove(annotation)) {
            annotation.setMapboxMap(null);
        }
    }

    @NonNull
    public List<Marker> getMarkers() {
        return annotationsOf(Marker.class);
    }

    @NonNull
    public List<Polygon> getPolygons() {
        return annotationsOf(Polygon.class);
    }

    @NonNull
    public List<Polyline> getPolylines() {
        return annotationsOf(Polyline.class);
    }

    // Listeners

    public void addOnMapClickListener(@NonNull OnMapClickListener listener) {
        onMapClickListeners.add(listener);
    }

    public void addOnCameraIdleListener(@NonNull OnCameraIdleListener listener) {
        onCameraIdleListeners.add(listener);
    }

    public void setOnMarkerClickListener(@Nullable OnMarkerClickListener listener) {
        this.onMarkerClickListener = listener;
    }

    public interface OnMapClickListener {
        boolean onMapClick(@NonNull LatLng point);
    }

    public interface CancelableCallback {
        void onCancel();

        void onFinish();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(@NonNull Marker marker);
    }

    // Called by MapView

    boolean onTap(PointF point) {
        for (int i = annotations.size() - 1; i >= 0; i--) {
            Annotation annotation = annotations.get(i);
            if (annotation instanceof Marker && isMarkerHit((Marker) annotation, point)) {
                if (onMarkerClickListener != null) {
                    onMarkerClickListener.onMarkerClick((Marker) annotation);
                }
                return true;
            }
        }
        LatLng latLng = projection.fromScreenLocation(point);
        for (OnMapClickListener listener : new ArrayList<>(onMapClickListeners)) {
            if (listener.onMapClick(latLng)) {
                return true;
            }
        }
        return false;
    }

    void onDestroy() {
        destroyed = true;
        if (locationComponent != null) {
            locationComponent.onDestroy();
        }
    }

    int getWidth() {
        return mapView.getWidth() > 0 ? mapView.getWidth() : displayMetrics().widthPixels;
    }

    int getHeight() {
        return mapView.getHeight() > 0 ? mapView.getHeight() : displayMetrics().heightPixels;
    }

    float getPixelRatio() {
        return displayMetrics().density;
    }

    private DisplayMetrics displayMetrics() {
        return mapView.getResources().getDisplayMetrics();
    }

    private void setCamera(CameraPosition position) {
        LatLng target = position.target != null ? position.target : cameraPosition.target;
        double zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, position.zoom));
        double tilt = Math.max(0, Math.min(MAX_TILT, position.tilt));
        double bearing = ((position.bearing % 360) + 360) % 360;
        cameraPosition = new CameraPosition(target, zoom, tilt, bearing);
    }

    private void applyCameraUpdate(CameraUpdate update) {
        CameraPosition position = update.getCameraPosition(this);
        if (position == null) {
            return;
        }
        setCamera(position);
        if (cameraIdlePending) {
            return;
        }
        cameraIdlePending = true;
        handler.post(() -> {
            cameraIdlePending = false;
            if (destroyed) {
                return;
            }
            for (OnCameraIdleListener listener : new ArrayList<>(onCameraIdleListeners)) {
                listener.onCameraIdle();
            }
        });
    }

    private void addAnnotation(Annotation annotation) {
        annotation.setId(nextAnnotationId++);
        annotation.setMapboxMap(this);
        annotations.add(annotation);
    }

    private <T extends Annotation> List<T> annotationsOf(Class<T> type) {
        List<T> result = new ArrayList<>();
        for (Annotation annotation : annotations) {
            if (type.isInstance(annotation)) {
                result.add(type.cast(annotation));
            }
        }
        return result;
    }

    // A marker icon hangs above its position, centred on it.
    private boolean isMarkerHit(Marker marker, PointF point) {
        if (marker.getIcon() == null || marker.getPosition() == null) {
            return false;
        }
        Bitmap bitmap = marker.getIcon().getBitmap();
        PointF anchor = projection.toScreenLocation(marker.getPosition());
        return Math.abs(point.x - anchor.x) <= bitmap.getWidth() / 2f
                && point.y <= anchor.y && point.y >= anchor.y - bitmap.getHeight();
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
