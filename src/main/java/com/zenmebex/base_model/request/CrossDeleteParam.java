package com.zenmebex.base_model.request;

/**
 * BaseRequestParam fields plus a CrossDeleteReqParam under ReqParam.
 * Action "sf_object/cross_action_del_shared_obj".
 */
public class CrossDeleteParam extends ReqParam<CrossDeleteReqParam> {
}
