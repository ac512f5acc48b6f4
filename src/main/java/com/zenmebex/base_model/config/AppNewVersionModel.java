package com.zenmebex.base_model.config;

import com.zenmebex.base_model.response.BaseResponse;

/**
 * Answer of the app version query (app_version/query). Nothing in the app reads more of it than
 * its status.
 */
public class AppNewVersionModel extends BaseResponse {
}
