package com.zenmebex.base_model.request;

/**
 * BaseRequestParam fields plus a BatchUpdateLocationReqParam under ReqParam.
 * Action "sf_object/batch_update_location".
 */
public class BatchUpdateLocationParam extends ReqParam<BatchUpdateLocationReqParam> {
}
