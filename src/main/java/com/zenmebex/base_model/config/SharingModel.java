package com.zenmebex.base_model.config;

/**
 * What the app shares when the user recommends it: the Facebook link, the tweet text and the image
 * sent with the tweet.
 */
public class SharingModel {
    private String fbContentLink = "https://www.vendor-site.example";
    private String twContentText = "";
    private String twContentImage = "";

    public String getFbContentLink() {
        return fbContentLink;
    }

    public String getTwContentText() {
        return twContentText;
    }

    public String getTwContentImage() {
        return twContentImage;
    }
}
