package com.zenmebex.base_model.request;

/**
 * BaseRequestParam fields plus a SettingsReqParam under ReqParam.
 * Action "settings/set_account".
 */
public class SettingsParam extends ReqParam<SettingsReqParam> {
}
