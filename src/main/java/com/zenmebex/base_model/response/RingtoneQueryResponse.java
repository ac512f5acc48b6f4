package com.zenmebex.base_model.response;

/**
 * The stored ringtone setting as JSON text.
 */
public class RingtoneQueryResponse extends BaseResponse {
    private String ringtone;

    public String getRingtone() {
        return ringtone;
    }
}
