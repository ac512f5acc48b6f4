package com.zenmebex.base_model.response;

/**
 * Answer of "sf_object/set_location"; status only.
 */
public class SetLocationResponse extends BaseResponse {
}
