package com.zenmebex.base_model.model;

import java.util.LinkedHashMap;

/**
 * A geocoder result (Google format) sent on to the outbreak summary. Its keys are kept as they
 * came, so the JSON goes out unchanged.
 */
public class GeoModel extends LinkedHashMap<String, Object> {
}
