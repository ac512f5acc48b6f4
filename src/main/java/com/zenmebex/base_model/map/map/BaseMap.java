package com.zenmebex.base_model.map.map;

/*
  地图的公共接口，getMap返回底层地图对象，供叠加层在同一张地图上绘制
 */

public interface BaseMap {

    /**
     * The map object of the implementation (a MapboxMap), or null while the map is not ready.
     */
    Object getMap();
}
