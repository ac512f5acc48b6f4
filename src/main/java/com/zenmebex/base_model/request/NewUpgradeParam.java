package com.zenmebex.base_model.request;

/**
 * Envelope for "app_upgrade/query". It carries no auth token; the version and language go into
 * the ReqParamBean payload.
 */
public class NewUpgradeParam extends ReqParam<NewUpgradeParam.ReqParamBean> {

    public static class ReqParamBean {
        private String version;
        private String language;

        public void setVersion(String version) {
            this.version = version;
        }

        public void setLanguage(String language) {
            this.language = language;
        }
    }
}
