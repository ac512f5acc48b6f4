package com.zenmebex.base_model.request;

/**
 * BaseRequestParam fields plus a SetLocationReqParam under ReqParam.
 * Action "sf_object/set_location".
 */
public class SetLocationParam extends ReqParam<SetLocationReqParam> {
}
