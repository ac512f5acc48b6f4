package com.zenmebex.base_model.config;

import java.util.ArrayList;

/**
 * A partner brand from the server config: name, description, logo (a URL or a bundled image name)
 * and the products of that brand that work as car charger or smart tag.
 */
public class PartnerTypeModel {
    private String name;
    private String desc;
    private String logo;
    private ArrayList<String> carChargerSupport;
    private ArrayList<String> smartTagSupport;

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getLogo() {
        return logo;
    }

    public ArrayList<String> getCarChargerSupport() {
        return carChargerSupport;
    }

    public ArrayList<String> getSmartTagSupport() {
        return smartTagSupport;
    }
}
