package com.zenmebex.base_model.request;

/**
 * BaseRequestParam fields plus a UpdateReqParam under ReqParam.
 * Action "sf_object/update".
 */
public class UpdateParam extends ReqParam<UpdateReqParam> {
}
