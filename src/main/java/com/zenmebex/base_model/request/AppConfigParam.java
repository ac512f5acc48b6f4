package com.zenmebex.base_model.request;

/**
 * Envelope of the configuration query; it carries only the BaseRequestParam fields.
 */
public class AppConfigParam extends BaseRequestParam {
}
