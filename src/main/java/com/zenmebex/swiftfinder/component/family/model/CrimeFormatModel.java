package com.zenmebex.swiftfinder.component.family.model;

/**
 * One bar of the crime chart: the crime type's label and its rate, where 100 is the national
 * average.
 */
public class CrimeFormatModel {

    private String crimeType;
    private int crimeProbability;

    public CrimeFormatModel(String crimeType, int crimeProbability) {
        this.crimeType = crimeType;
        this.crimeProbability = crimeProbability;
    }

    public String getCrimeType() {
        return crimeType;
    }

    public int getCrimeProbability() {
        return crimeProbability;
    }
}
