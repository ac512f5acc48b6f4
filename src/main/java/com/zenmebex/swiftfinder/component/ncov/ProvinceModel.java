package com.zenmebex.swiftfinder.component.ncov;

import java.util.Map;

/**
 * A province's name and its city names keyed by city code.
 */
public class ProvinceModel {

    public String name;

    public Map<String, String> cities;
}
