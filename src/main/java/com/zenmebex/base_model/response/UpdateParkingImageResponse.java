package com.zenmebex.base_model.response;

/**
 * Answer of uploading a parking image; status only.
 */
public class UpdateParkingImageResponse extends BaseResponse {
}
