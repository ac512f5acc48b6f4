/*
 * Request payload like MapboxNcovParam, but it holds a single GeoModel rather than a list, along
 * with its own format marker and a language string.
 */
package com.zenmebex.base_model.request;

import com.zenmebex.base_model.model.GeoModel;

public class NcovParam {
    /**
     * Preset to "google_geo"; setAdd_format can replace it.
     */
    private String add_format = "google_geo";
    private GeoModel add_json;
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

    public GeoModel getAdd_json() {
        return add_json;
    }

    public void setAdd_json(GeoModel add_json) {
        this.add_json = add_json;
    }
}
