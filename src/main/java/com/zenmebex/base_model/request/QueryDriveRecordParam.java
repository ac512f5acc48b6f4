package com.zenmebex.base_model.request;

/**
 * BaseRequestParam fields plus a QueryDriveRecordReqParam under ReqParam.
 * Action "sf_drive/count" and "sf_drive/query".
 */
public class QueryDriveRecordParam extends ReqParam<QueryDriveRecordReqParam> {
}
