package com.zenmebex.base_model.model;

import java.util.LinkedHashMap;

/**
 * One Mapbox geocoder feature sent on to the outbreak summary. Its keys are kept as they came, so
 * the JSON goes out unchanged.
 */
public class MapboxGeoModel extends LinkedHashMap<String, Object> {
}
