package com.zenmebex.map;

/**
 * Second name of StaticMapUtils; MapImageHelper.getInstance() is the same instance.
 */
public class MapImageHelper extends StaticMapUtils {

    private MapImageHelper() {
    }
}
