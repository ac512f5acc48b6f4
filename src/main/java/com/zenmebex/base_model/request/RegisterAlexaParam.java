package com.zenmebex.base_model.request;

/**
 * BaseRequestParam fields plus a RegisterAlexaReqParam under ReqParam.
 * Action "sf_alexa/register".
 */
public class RegisterAlexaParam extends ReqParam<RegisterAlexaReqParam> {
}
