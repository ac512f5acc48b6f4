package com.zenmebex.base_model.request;

/**
 * BaseRequestParam fields plus a BleAffiliationReqParam under ReqParam.
 * Action "scan/query".
 */
public class BleAffiliationParam extends ReqParam<BleAffiliationReqParam> {
}
