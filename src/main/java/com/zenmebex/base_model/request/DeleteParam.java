package com.zenmebex.base_model.request;

/**
 * BaseRequestParam fields plus a DeleteReqParam under ReqParam.
 * Action "sf_object/delete" and "sf_object/get_location".
 */
public class DeleteParam extends ReqParam<DeleteReqParam> {
}
