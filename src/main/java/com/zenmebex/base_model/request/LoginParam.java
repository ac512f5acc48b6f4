package com.zenmebex.base_model.request;

/**
 * BaseRequestParam fields plus a LoginReqParam under ReqParam.
 * Action "account/login".
 */
public class LoginParam extends ReqParam<LoginReqParam> {
}
