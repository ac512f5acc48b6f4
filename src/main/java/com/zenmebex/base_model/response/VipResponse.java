package com.zenmebex.base_model.response;

/**
 * Answer of redeeming a VIP code; status -90 and -91 are refusals of the code.
 */
public class VipResponse extends BaseResponse {
}
