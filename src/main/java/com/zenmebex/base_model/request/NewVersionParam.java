package com.zenmebex.base_model.request;

/**
 * Envelope for "app_version/query": the language sits on the envelope itself, and no auth token
 * is set.
 */
public class NewVersionParam extends BaseRequestParam {
    private String lang;

    public void setLang(String lang) {
        this.lang = lang;
    }
}
