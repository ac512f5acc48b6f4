/*
 * Shows people as avatar-and-time icons on one symbol layer, with a red accuracy circle for those
 * whose SOS is active. Each person is a GeoJSON feature whose id property names the bitmap
 * registered for it in icons, so features and icons must stay in step. updatePeople rebuilds
 * everything from a list, choosing each location and checking permissions; updatePerson moves and
 * redraws one person. clear empties the features, icons and circles. In updatePeople, icons are
 * added from each avatar listener rather than in the loop.
 */
package com.zenmebex.map.layer;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.google.maps.android.ui.IconGenerator;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.annotations.Polygon;
import com.mapbox.mapboxsdk.annotations.PolygonOptions;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.zenmebex.base_core.util.JsonUtil;
import com.zenmebex.base_model.PeoplePermissionModel;
import com.zenmebex.base_model.bean.SFLocationBean;
import com.zenmebex.base_model.model.PeopleModel;
import com.zenmebex.base_model.model.PhoneModel;
import com.zenmebex.map.MapsUtils;
import com.zenmebex.map.R;
import com.zenmebex.map_resource.AvatarAndTimeMarker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MorePeopleOverlay {
    private Context context;
    private GeoJsonSource source = null;
    private MapboxMap mapboxMap;
    private Style style;
    private static final String SOURCE_ID = "more_people_source_id";
    private static final String LAYER_ID = "more_people_layer_id";
    private static final String PROPERTY_ID = "more_people_property-id";
    /**
     * The features currently in the source; each change to this list is followed by
     * source.setGeoJson so the map shows it.
     */
    private List<Feature> features = new ArrayList<>();
    /**
     * Maps person id to icon bitmap; the whole map is sent again with style.addImages after each
     * change.
     */
    private HashMap<String, Bitmap> icons = new HashMap<>();
    /**
     * Maps person id to that person's SOS accuracy circle; only people drawn while SOS was active
     * get an entry.
     */
    private HashMap<String, Polygon> polygons = new HashMap<>();
    /**
     * A working flag: updatePeople sets it for each person, and addPersonMarker reads it to decide
     * whether to draw a circle.
     */
    boolean sosActive = false;


    public MorePeopleOverlay(Context context, MapboxMap mapboxMap, Style style) {
        this.context = context.getApplicationContext();
        this.mapboxMap = mapboxMap;
        this.style = style;
        setupSourceAndLayer();
    }

    private void setupSourceAndLayer() {
        FeatureCollection featureCollection = FeatureCollection.fromFeatures(features);
        source = new GeoJsonSource(SOURCE_ID, featureCollection);

        style.addSource(source);
        style.addImages(icons);
        SymbolLayer symbolLayer = new SymbolLayer(LAYER_ID, SOURCE_ID);
        symbolLayer.setProperties(
                PropertyFactory.iconImage("{" + PROPERTY_ID + "}"),
                PropertyFactory.iconAnchor("bottom"),
                PropertyFactory.iconAllowOverlap(true)
        );
        style.addLayer(symbolLayer);
    }

    public void updatePeople(List<PeopleModel> personList) {
        // A null or empty list returns before clear(), so the markers already shown stay.
        if (null == personList || personList.size() <= 0) {
            return;
        }
        clear();
        for (PeopleModel person : personList) {
            sosActive = false;
            // A person is considered only with their own location or an SOS location.
            if (person.getLocation() != null || (person.getSos() != null && person.getSos().getLocation() != null)) {
                SFLocationBean location = null;
                long timestamp = 0;
                // With SOS status 1 the newer location wins: an SOS timestamp of 200 against 150
                // picks the SOS location, while equal timestamps pick the person's own. If only
                // one exists, that one is used, and no permission check is made.
                if (person.getSos() != null && person.getSos().getSos_status() == 1) {
                    //sos active
                    sosActive = true;
                    if (person.getSos().getLocation() != null && person.getLocation() != null) {
                        if (person.getSos().getLocation().getTimestamp() > person.getLocation().getTimestamp()) {
                            //if sos latest
                            location = person.getSos().getLocation();
                            timestamp = person.getSos().getLocation().getTimestamp();
                        } else {
                            location = person.getLocation();
                            timestamp = person.getLocation().getTimestamp();
                        }
                    } else if (person.getSos().getLocation() != null) {
                        //sos got, person not got
                        location = person.getSos().getLocation();
                        timestamp = person.getSos().getLocation().getTimestamp();
                    } else {
                        //person got,sos not got
                        location = person.getLocation();
                        timestamp = person.getLocation().getTimestamp();
                    }
                } else {
                    //sos not active
                    if (person.getLocation() == null) {
                        continue;
                    }
                    boolean isPermit = false;
                    PeoplePermissionModel.PermissionModel peoplePermission = PeoplePermissionModel.getPermission(person.getPermission());
                    // With a non-empty in-relieved-area id list, isViewCurrentLocation decides;
                    // otherwise isSafetyZoneOutsideCurrentLocation decides. When the deciding flag
                    // is false, the person is skipped.
                    if (person.getInRelievedAreaIdList() != null && person.getInRelievedAreaIdList().size() > 0) {
                        if (peoplePermission.isViewCurrentLocation()) {
                            isPermit = true;
                            location = person.getLocation();
                            timestamp = person.getLocation().getTimestamp();
                        }
                    } else {
                        if (peoplePermission.isSafetyZoneOutsideCurrentLocation()) {
                            isPermit = true;
                            location = person.getLocation();
                            timestamp = person.getLocation().getTimestamp();
                        }
                    }
                    if (!isPermit) {
                        continue;
                    }
                }
                final SFLocationBean finalLoc = location;
                final long finalTime = timestamp;

                // Each person gets a fresh generator and marker view. It shows the time in the
                // phone's timezone when the phone JSON parses, and a tinted avatar background
                // under SOS.
                IconGenerator iconFactory = new IconGenerator(context);
                AvatarAndTimeMarker myMarker = new AvatarAndTimeMarker(context);
                iconFactory.setContentView(myMarker);
                iconFactory.setBackground(null);
                PhoneModel phoneModel = (PhoneModel) JsonUtil.fromJson(person.getPhone(), PhoneModel.class);
                if (phoneModel != null) {
                    myMarker.updateTime(finalTime, phoneModel.getTimezone());
                }
                if (sosActive) {
                    myMarker.tintAvatarBackground();
                }
                final String id = person.getId();
                final double lat = finalLoc.getLa();
                final double lon = finalLoc.getLo();
                Feature feature = Feature.fromGeometry(
                        Point.fromLngLat(lon, lat));
                // The person id links this feature to its bitmap in icons.
                feature.addStringProperty(PROPERTY_ID, id);
                features.add(feature);
                // sosActive is overwritten for each person, so this person's value is captured and
                // restored inside the listener before addPersonMarker reads the field.
                final boolean personSos = sosActive;
                myMarker.setAvatarWithListener(person.getAvatar(), () -> {
                    sosActive = personSos;
                    addPersonMarker(id, iconFactory, lat, lon, finalLoc);
                });
            }
        }

        // Features reach the source once, after the loop; icons arrive separately as each avatar
        // listener calls addPersonMarker.
        source.setGeoJson(FeatureCollection.fromFeatures(features));
    }


    /**
     * Renders the icon from the prepared generator, stores it under the person id and registers
     * all icons with the style again. When sosActive is set, it also draws a translucent red
     * polygon from MapsUtils.buildCircle, with the location's horizontal accuracy as radius, keyed
     * by id so updatePerson and clear can find it.
     */
    private void addPersonMarker(String id, IconGenerator iconFactory, double lat, double lon, SFLocationBean finalLoc) {
        icons.put(id, iconFactory.makeIcon());
        if (sosActive) {
            Polygon circle = mapboxMap.addPolygon(new PolygonOptions()
                    .addAll((Iterable<LatLng>) MapsUtils.buildCircle(new LatLng(lat, lon), finalLoc.getH_accuracy()))
                    .fillColor(ContextCompat.getColor(context, R.color.mapbox_shoot_red2))
                    .alpha(0.3f)
                    .strokeColor(ContextCompat.getColor(context, R.color.mapbox_shoot_red2))
            );
            polygons.put(id, circle);
        }
        style.addImages(icons);
    }

    /**
     * Points every current feature's image name at the same bitmap, replacing each person's own
     * icon; nothing happens when there are no features.
     */
    public void updateIcons(Bitmap avatar) {
        if (features != null && features.size() > 0) {
            for (Feature feature : features) {
                String id = feature.getProperty(PROPERTY_ID).getAsString();
                icons.put(id, avatar);
            }
            style.addImages(icons);
        }
    }


    /**
     * The feature part runs only when at least one feature is shown. The matching feature, the
     * last with this id if any, is dropped and a new one at location is appended, so a person not
     * yet shown is added. The icon is rendered at once with setAvatar rather than through a
     * listener.
     */
    public void updatePerson(PeopleModel personModel, SFLocationBean location) {
        if (null != features && features.size() > 0) {
            Feature myFeature = null;
            for (Feature feature : features) {
                if (TextUtils.equals(feature.getProperty(PROPERTY_ID).getAsString(), personModel.getId())) {
                    myFeature = feature;
                }
            }
            features.remove(myFeature);

            Feature feature = Feature.fromGeometry(
                    Point.fromLngLat(location.getLo(), location.getLa()));
            feature.addStringProperty(PROPERTY_ID, personModel.getId());
            features.add(feature);

            source.setGeoJson(FeatureCollection.fromFeatures(features));


            IconGenerator iconFactory = new IconGenerator(context);
            AvatarAndTimeMarker myMarker = new AvatarAndTimeMarker(context);
            iconFactory.setContentView(myMarker);
            iconFactory.setBackground(null);
            PhoneModel phoneModel = (PhoneModel) JsonUtil.fromJson(personModel.getPhone(), PhoneModel.class);
            if (phoneModel != null) {
                myMarker.updateTime(location.getTimestamp(), phoneModel.getTimezone());
            }
            if (personModel.getSos() != null && personModel.getSos().getSos_status() == 1) {
                //sos active
                myMarker.tintAvatarBackground();
            }
            myMarker.setAvatar(personModel.getAvatar());

            icons.put(personModel.getId(), iconFactory.makeIcon());
            style.addImages(icons);
        }

        // The circle is redrawn at the new location and accuracy only if this person already has
        // one. SOS status here only tints the icon and never creates a circle.
        Polygon myPolygon = polygons.get(personModel.getId());
        if (null != myPolygon) {
            myPolygon.remove();
            polygons.remove(personModel.getId());
            Polygon circle = mapboxMap.addPolygon(new PolygonOptions()
                    .addAll((Iterable<LatLng>) MapsUtils.buildCircle(new LatLng(location.getLa(), location.getLo()), location.getH_accuracy()))
                    .fillColor(ContextCompat.getColor(context, R.color.mapbox_shoot_red2))
                    .alpha(0.3f)
                    .strokeColor(ContextCompat.getColor(context, R.color.mapbox_shoot_red2))
            );
            polygons.put(personModel.getId(), circle);
        }


    }

    public void clear() {
        // Features, icons, the source and the polygons map with its circles are reset.
        features.clear();
        icons.clear();
        for (Polygon polygon : polygons.values()) {
            polygon.remove();
        }
        polygons.clear();
        if (source != null) {
            source.setGeoJson(FeatureCollection.fromFeatures(new ArrayList<>()));
        }
    }

}
