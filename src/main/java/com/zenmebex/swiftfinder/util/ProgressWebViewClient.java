/*
 * Shows the owning view's progress bar when a page starts loading and hides it when loading
 * finishes, passing both events on to its page status listener if one is set. All link navigation
 * is kept in the same WebView.
 */
package com.zenmebex.swiftfinder.util;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 简单重写
 */
public class  ProgressWebViewClient extends WebViewClient {

    private ProgressWebView progressWebView;

    public ProgressWebViewClient(ProgressWebView progressWebView) {
        this.progressWebView = progressWebView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        progressWebView.getProgressBar().setVisibility(View.VISIBLE);
        // The listener is read through the getter on each event, so a listener set after loading
        // starts is still used.
        if (progressWebView.getPageStatusAction() != null) {
            progressWebView.getPageStatusAction().onPageStartedAction(url);
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        progressWebView.getProgressBar().setVisibility(View.GONE);
        if (progressWebView.getPageStatusAction() != null) {
            progressWebView.getPageStatusAction().onPageFinishedAction();
        }
        super.onPageFinished(view, url);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

}
