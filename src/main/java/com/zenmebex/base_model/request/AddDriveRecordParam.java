package com.zenmebex.base_model.request;

/**
 * BaseRequestParam fields plus a AddDriveRecordReqParam under ReqParam.
 * Action "sf_drive/add".
 */
public class AddDriveRecordParam extends ReqParam<AddDriveRecordReqParam> {
}
