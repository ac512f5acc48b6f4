package com.zenmebex.base_model.request;

/**
 * The ringtone setting, already serialised to JSON text by the caller.
 */
public class RingtoneSetReqParam {
    private String ringtone;

    public void setRingtone(String ringtone) {
        this.ringtone = ringtone;
    }
}
