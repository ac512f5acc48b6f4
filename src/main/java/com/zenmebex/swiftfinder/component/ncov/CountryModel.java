package com.zenmebex.swiftfinder.component.ncov;

import java.util.Map;

/**
 * A country's name and its provinces keyed by province code.
 */
public class CountryModel {

    public String name;

    public Map<String, ProvinceModel> provinces;
}
