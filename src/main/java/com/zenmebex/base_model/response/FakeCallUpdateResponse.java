package com.zenmebex.base_model.response;

import com.zenmebex.base_model.request.FakeCallUpdateParam;

/**
 * The fake call configuration as stored on the server.
 */
public class FakeCallUpdateResponse extends BaseResponse {
    private FakeCallUpdateParam.FakecallBean fakecall;

    public FakeCallUpdateParam.FakecallBean getFakecall() {
        return fakecall;
    }
}
