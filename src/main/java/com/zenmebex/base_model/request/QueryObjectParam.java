package com.zenmebex.base_model.request;

/**
 * BaseRequestParam fields plus a QueryObjectReqParam under ReqParam.
 * Action "sf_object/query".
 */
public class QueryObjectParam extends ReqParam<QueryObjectReqParam> {
}
