package com.zenmebex.base_model.request;

/**
 * BaseRequestParam fields plus a AddReqParam under ReqParam.
 * Action "sf_object/add".
 */
public class AddParam extends ReqParam<AddReqParam> {
}
