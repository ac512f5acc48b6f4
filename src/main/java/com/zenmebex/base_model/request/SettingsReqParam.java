package com.zenmebex.base_model.request;

import com.zenmebex.base_model.bean.SettingsBean;

/**
 * The whole account settings, under the key LoginResponse reads them from.
 */
public class SettingsReqParam {
    private SettingsBean account_settings;

    public void setAccountSettings(SettingsBean account_settings) {
        this.account_settings = account_settings;
    }
}
