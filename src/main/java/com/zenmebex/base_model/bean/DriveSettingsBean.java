package com.zenmebex.base_model.bean;

import java.util.List;

/**
 * Drive tracking settings of the account. autoTrack 1 means drives are recorded automatically;
 * bizRates is the money per distance unit for business drives; timezone is the offset the server
 * uses for reports. The two lists hold the sub categories the user added to the built-in ones.
 */
public class DriveSettingsBean {
    private int autoTrack;
    private double bizRates;
    private int countryCode;
    private String reportEmail;
    private int timezone;
    private List<String> bizCustomSubCategories;
    private List<String> personalCustomSubCategories;

    public int getAutoTrack() {
        return autoTrack;
    }

    public void setAutoTrack(int autoTrack) {
        this.autoTrack = autoTrack;
    }

    public double getBizRates() {
        return bizRates;
    }

    public void setBizRates(double bizRates) {
        this.bizRates = bizRates;
    }

    public int getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(int countryCode) {
        this.countryCode = countryCode;
    }

    public String getReportEmail() {
        return reportEmail;
    }

    public void setReportEmail(String reportEmail) {
        this.reportEmail = reportEmail;
    }

    public int getTimezone() {
        return timezone;
    }

    public void setTimezone(int timezone) {
        this.timezone = timezone;
    }

    public List<String> getBizCustomSubCategories() {
        return bizCustomSubCategories;
    }

    public void setBizCustomSubCategories(List<String> bizCustomSubCategories) {
        this.bizCustomSubCategories = bizCustomSubCategories;
    }

    public List<String> getPersonalCustomSubCategories() {
        return personalCustomSubCategories;
    }

    public void setPersonalCustomSubCategories(List<String> personalCustomSubCategories) {
        this.personalCustomSubCategories = personalCustomSubCategories;
    }
}
