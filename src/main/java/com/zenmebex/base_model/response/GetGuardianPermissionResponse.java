package com.zenmebex.base_model.response;

/**
 * Answer of the guardian permission query; status only.
 */
public class GetGuardianPermissionResponse extends BaseResponse {
}
