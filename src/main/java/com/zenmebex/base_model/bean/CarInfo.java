package com.zenmebex.base_model.bean;

import java.io.Serializable;

/**
 * Car details kept in an object's extended attributes.
 */
public class CarInfo implements Serializable {
    private String licensePlate;
    private String year;
    private String make;
    private String model;

    public String getLicensePlate() {
        return licensePlate;
    }

    public void setLicensePlate(String licensePlate) {
        this.licensePlate = licensePlate;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMake() {
        return make;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
