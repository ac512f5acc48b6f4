/*
 * Groups extra per-object settings: feature names, car info, a mute-until value, ringtone on/off
 * with a selected id, devices, per-object settings and a double-click action code. It only stores
 * and returns them, and the getters hand back the stored list references, not copies.
 */
package com.zenmebex.base_model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of this class succeeds only if CarInfo, DeviceModel, ObjectSettings and the
 * list implementations held here are serializable too.
 */
public class ExtendedAttributesModel implements Serializable {

    private List<String> features;
    private CarInfo carInfo;
    /**
     * Stored as a long with a plain getter and setter; nothing here checks or converts it.
     */
    private long muteUntilDate;
    private boolean ringtoneEnable;
    private int selectedRingtoneId;

    private List<DeviceModel> devices;
    private List<ObjectSettings> settings;
    private int doubleClickAction;
    

    public List<String> getFeatures() {
        return features;
    }

    public void setFeatures(List<String> features) {
        this.features = features;
    }

    public int getSelectedRingtoneId() {
        return selectedRingtoneId;
    }

    public void setSelectedRingtoneId(int selectedRingtoneId) {
        this.selectedRingtoneId = selectedRingtoneId;
    }

    public boolean isRingtoneEnable() {
        return ringtoneEnable;
    }

    public void setRingtoneEnable(boolean ringtoneEnable) {
        this.ringtoneEnable = ringtoneEnable;
    }

    public void setMuteUntilDate(long muteUntilDate) {
        this.muteUntilDate = muteUntilDate;
    }

    public long getMuteUntilDate() {
        return muteUntilDate;
    }

    public List<ObjectSettings> getSettings() {
        return settings;
    }

    public void setSettings(List<ObjectSettings> settings) {
        this.settings = settings;
    }

    public List<DeviceModel> getDevices() {
        return devices;
    }

    public void setDevices(List<DeviceModel> devices) {
        this.devices = devices;
    }

    public CarInfo getCarInfo() {
        return carInfo;
    }

    public void setCarInfo(CarInfo carInfo) {
        this.carInfo = carInfo;
    }

    public int getDoubleClickAction() {
        return doubleClickAction;
    }

    public void setDoubleClickAction(int doubleClickAction) {
        this.doubleClickAction = doubleClickAction;
    }
}
