package com.zenmebex.swiftfinder.component.ncov;

import java.util.Map;

/**
 * Region names keyed by country code, read from region_name_*.json by CountryAdapter.
 */
public class CountryConfigModel {

    public Map<String, CountryModel> countries;
}
