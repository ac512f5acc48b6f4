package com.zenmebex.base_model.request;

/**
 * Request with a typed payload. The payload goes under the key "ReqParam", as in SendMessageModel;
 * while unset it is left out of the body.
 */
public class ReqParam<T> extends BaseRequestParam {
    private T ReqParam;

    public void setReqParam(T reqParam) {
        ReqParam = reqParam;
    }
}
