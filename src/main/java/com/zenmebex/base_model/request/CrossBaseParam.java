package com.zenmebex.base_model.request;

/**
 * BaseRequestParam fields plus a CrossBaseReqParam under ReqParam.
 * Action "sf_object/cross_action_delete", "_query" and "_execute".
 */
public class CrossBaseParam extends ReqParam<CrossBaseReqParam> {
}
