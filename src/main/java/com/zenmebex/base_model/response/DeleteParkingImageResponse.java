package com.zenmebex.base_model.response;

/**
 * Answer of deleting a parking image; status only.
 */
public class DeleteParkingImageResponse extends BaseResponse {
}
