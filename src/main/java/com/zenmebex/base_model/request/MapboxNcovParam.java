/*
 * Request payload that carries a list of MapboxGeoModel entries and a language string, tagged with
 * a format marker. It is a plain holder with no logic.
 */
package com.zenmebex.base_model.request;

import com.zenmebex.base_model.model.MapboxGeoModel;

import java.util.List;

public class MapboxNcovParam {

    /**
     * Preset to "mapbox_geo", so a caller only needs to fill add_json and lang unless it overrides
     * this value.
     */
    private String add_format = "mapbox_geo";
    private List<MapboxGeoModel> add_json;
    private String lang;

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getAdd_format() {
        return add_format;
    }

    public void setAdd_format(String add_format) {
        this.add_format = add_format;
    }

    public List<MapboxGeoModel> getAdd_json() {
        return add_json;
    }

    public void setAdd_json(List<MapboxGeoModel> add_json) {
        this.add_json = add_json;
    }
}
