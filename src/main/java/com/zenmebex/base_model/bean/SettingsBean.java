package com.zenmebex.base_model.bean;

import com.zenmebex.base_model.config.SilentTimePeriod;

import java.util.List;

/**
 * Account settings as they are uploaded and returned by the server: silent periods and Wi-Fi
 * zones, the mute-until date, smart mute duration (milliseconds), crowd finding and distance unit
 * (0 default, 1 km, 2 mile).
 */
public class SettingsBean {
    private List<SilentTimePeriod> mutePeriods;
    private boolean crowdFindingEnabled;
    private int distanceUnit;
    private long muteUntilDate;
    private List<WifiZoneBean> wifiZone;
    private boolean muteInAnyWifi;
    private long smartMuteDuration;

    public List<SilentTimePeriod> getMutePeriods() {
        return mutePeriods;
    }

    public void setMutePeriods(List<SilentTimePeriod> mutePeriods) {
        this.mutePeriods = mutePeriods;
    }

    public boolean isCrowdFindingEnabled() {
        return crowdFindingEnabled;
    }

    public void setCrowdFindingEnabled(boolean crowdFindingEnabled) {
        this.crowdFindingEnabled = crowdFindingEnabled;
    }

    public int getDistanceUnit() {
        return distanceUnit;
    }

    public void setDistanceUnit(int distanceUnit) {
        this.distanceUnit = distanceUnit;
    }

    public long getMuteUntilDate() {
        return muteUntilDate;
    }

    public void setMuteUntilDate(long muteUntilDate) {
        this.muteUntilDate = muteUntilDate;
    }

    public List<WifiZoneBean> getWifiZone() {
        return wifiZone;
    }

    public void setWifiZone(List<WifiZoneBean> wifiZone) {
        this.wifiZone = wifiZone;
    }

    public boolean isMuteInAnyWifi() {
        return muteInAnyWifi;
    }

    public void setMuteInAnyWifi(boolean muteInAnyWifi) {
        this.muteInAnyWifi = muteInAnyWifi;
    }

    public long getSmartMuteDuration() {
        return smartMuteDuration;
    }

    public void setSmartMuteDuration(long smartMuteDuration) {
        this.smartMuteDuration = smartMuteDuration;
    }
}
