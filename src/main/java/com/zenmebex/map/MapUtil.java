package com.zenmebex.map;

/**
 * Second name of MapsUtils; every MapUtil call is a MapsUtils call.
 */
public class MapUtil extends MapsUtils {

    private MapUtil() {
    }
}
