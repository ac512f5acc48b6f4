package com.zenmebex.base_model.request;

/**
 * BaseRequestParam fields plus a SyncReqParam under ReqParam.
 * Action "sf_object/sync".
 */
public class SyncParam extends ReqParam<SyncReqParam> {
}
