package com.zenmebex.base_model.response;

/**
 * Answer of "sf_object/get_location"; status only.
 */
public class GetLocationResponse extends BaseResponse {
}
