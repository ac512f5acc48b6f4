package com.zenmebex.base_model.model;

/**
 * An outbreak point: a region with cases, or an isolation or medical site. mappingName is the
 * display name resolved locally from the region files.
 */
public class NcovModel {
    private String name;
    private String country;
    private String state;
    private String city;
    private double latitude;
    private double longitude;
    private double distance;
    private boolean isolation;
    private boolean medical;
    /**
     * Case counts of a region (confirmed, deaths, recovered), under the same names as in
     * NcovDetailModel; the outbreak map shows them on the region's marker.
     */
    private int diagnosis;
    private int death;
    private int cure;
    private String mappingName;

    public String getName() {
        return name;
    }

    public String getCountry() {
        return country;
    }

    public String getState() {
        return state;
    }

    public String getCity() {
        return city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getDistance() {
        return distance;
    }

    public boolean isIsolation() {
        return isolation;
    }

    public boolean isMedical() {
        return medical;
    }

    public int getDiagnosis() {
        return diagnosis;
    }

    public int getDeath() {
        return death;
    }

    public int getCure() {
        return cure;
    }

    public String getMappingName() {
        return mappingName;
    }

    public void setMappingName(String mappingName) {
        this.mappingName = mappingName;
    }
}
