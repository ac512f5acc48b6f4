package com.zenmebex.base_model.config;

/**
 * Web pages of the product: home, privacy policy, terms of service and instructions (with a
 * separate Chinese page). The defaults apply until the server config says otherwise.
 */
public class SwiftFinderLinksModel {
    private String homeLink = "https://www.vendor-site.example";
    private String privacyPolicyLink = "https://www.vendor-site.example/privacy_policy.html";
    private String termsOfServiceLink = "https://www.vendor-site.example/terms_of_service.html";
    private String instructionsLink = "https://www.vendor-site.example/helpcenter_en.html";
    private String instructionsLinkCN = "https://www.vendor-cn.example/helpcenter_cn.html";

    public String getHomeLink() {
        return homeLink;
    }

    public String getPrivacyPolicyLink() {
        return privacyPolicyLink;
    }

    public String getTermsOfServiceLink() {
        return termsOfServiceLink;
    }

    public String getInstructionsLink() {
        return instructionsLink;
    }

    public String getInstructionsLinkCN() {
        return instructionsLinkCN;
    }
}
