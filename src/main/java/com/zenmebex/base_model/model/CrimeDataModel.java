package com.zenmebex.base_model.model;

/**
 * Crime counts of a neighbourhood by kind, as numeric texts.
 */
public class CrimeDataModel {
    private String murder;
    private String robbery;
    private String assault;
    private String rape;
    private String burglary;
    private String larceny;
    private String vehicleTheft;

    public String getMurder() {
        return murder;
    }

    public String getRobbery() {
        return robbery;
    }

    public String getAssault() {
        return assault;
    }

    public String getRape() {
        return rape;
    }

    public String getBurglary() {
        return burglary;
    }

    public String getLarceny() {
        return larceny;
    }

    public String getVehicleTheft() {
        return vehicleTheft;
    }
}
