package com.zenmebex.base_model.bean;

import com.zenmebex.base_model.config.RingtoneModel;

import java.util.List;

/**
 * The account's custom ringtones, stored on the server as one JSON text.
 */
public class RingtoneBean {
    private List<RingtoneModel> ringtones;

    public List<RingtoneModel> getRingtones() {
        return ringtones;
    }

    public void setRingtones(List<RingtoneModel> ringtones) {
        this.ringtones = ringtones;
    }
}
