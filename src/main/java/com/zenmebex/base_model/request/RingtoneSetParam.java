package com.zenmebex.base_model.request;

/**
 * BaseRequestParam fields plus a RingtoneSetReqParam under ReqParam.
 * Action "ringtone/set".
 */
public class RingtoneSetParam extends ReqParam<RingtoneSetReqParam> {
}
