package com.zenmebex.base_model.request;

/**
 * BaseRequestParam fields plus a CrossCreateReqParam under ReqParam.
 * Action "sf_object/cross_action_create".
 */
public class CrossCreateParam extends ReqParam<CrossCreateReqParam> {
}
