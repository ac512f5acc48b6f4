package com.zenmebex.base_model;

/**
 * Fixed addresses of the product's web pages.
 */
public final class Constants {
    private static final String SHOP_URL = "https://www.vendor-site.example/shop";

    private Constants() {
    }

    /**
     * The shop page, tagged with the screen it is opened from (e.g. "loginPage", "tabPage").
     */
    public static String getShopUrl(String entry) {
        return SHOP_URL + "?entry=" + entry;
    }
}
