package com.zenmebex.swiftfinder.model;

/**
 * One of the ringtones the phone can ring with when a tag asks for it, by name, and whether it is
 * the chosen one. The list is kept as JSON in the "phone_ringtones" preference.
 */
public class PhoneRingtoneModel {
    private String phoneRingtoneName;
    private boolean choose;

    public String getPhoneRingtoneName() {
        return phoneRingtoneName;
    }

    public void setPhoneRingtoneName(String phoneRingtoneName) {
        this.phoneRingtoneName = phoneRingtoneName;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
