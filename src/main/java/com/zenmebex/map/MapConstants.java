package com.zenmebex.map;

/**
 * Second name of MapConfig; MapConstants.accessToken is the same field.
 */
public class MapConstants extends MapConfig {

    private MapConstants() {
    }
}
