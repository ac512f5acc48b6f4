/*
 * Combines a WebView and a progress bar in one LinearLayout inflated from a layout and bound by
 * ButterKnife. loadUrl applies the WebView settings, starts the load, installs the caller's
 * ProgressWebViewClient or a default one built on this view, and adds a chrome client that sends
 * load progress to the bar. The client reaches the bar and the page status listener through the
 * getters, so both have to be set before loading. The back key walks the WebView history before
 * the host gets it.
 */
package com.zenmebex.swiftfinder.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenmebex.swiftfinder.R;

/**
 * 带进度条的WebView
 */
public class ProgressWebView extends LinearLayout {

    /**
     * Assigned by ButterKnife.bind in init, which every constructor reaches, so both views exist
     * after construction.
     */
    @BindView(R.id.web_view)
    WebView mWebView;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;

    private String url;

    /**
     * Read only in configureAndLoad, so setWebViewClient must come before loadUrl to take effect.
     */
    private ProgressWebViewClient webViewClient;

    //页面加载状态监听
    private PageStatusListener pageStatusListener;

    /**
     * The constructor's context, used for the network check that picks the cache mode and returned
     * by getActivityContext.
     */
    private Context activityContext;
    public ProgressWebView(Context context) {
        this(context, null);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here, so the layout is always inflated and bound.
     */
    public ProgressWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        activityContext = context;
        this.init(context);
    }

    /**
     * 处理页面加载中的操作  加载前  加载完成  什么都不干（默认）
     */
    public void setPageStatusAction(PageStatusListener pageStatusListener) {
        this.pageStatusListener = pageStatusListener;
    }

    /**
     * 页面加载中停止
     */
    public void stopLoading() {
        mWebView.stopLoading();
    }

    /**
     * 页面重新加载
     */
    public void reload() {
        mWebView.reload();
    }

    private void init(Context context) {
        // Inflating with this as root attaches the layout's children to this view, which
        // ButterKnife then binds by id.
        inflate(context, R.layout.view_web_progress, this);
        ButterKnife.bind(this);
    }

    public void setWebViewClient(ProgressWebViewClient webViewClient) {
        this.webViewClient = webViewClient;
    }

    public interface PageStatusListener {

        /**
         * 页面加载前
         */
        void onPageStartedAction(String url);

        /**
         * 页面加载完成
         */
        void onPageFinishedAction();
    }

    /**
     * 获取当前网址
     */
    public String getUrl() {
        return mWebView.getUrl();
    }

    /**
     * 加载网址
     */
    public void loadUrl(String url) {
        // A null URL falls back to a fixed news page address.
        if (url == null) {
            url = "https://news.example/latest_news.html";
        }
        this.configureAndLoad(url);
    }

    public Context getActivityContext() {
        return activityContext;
    }

    public ProgressBar getProgressBar() {
        return mProgressBar;
    }

    public PageStatusListener getPageStatusAction() {
        return pageStatusListener;
    }

    /**
     * Applied on every load, so settings, client and key listener are set again on each loadUrl.
     */
    private void configureAndLoad(String urlString) {
        WebSettings cfg = this.mWebView.getSettings();
        cfg.setJavaScriptEnabled(true);
        cfg.setAllowFileAccess(true);
        cfg.setSupportZoom(true);
        cfg.setBuiltInZoomControls(false);
        cfg.setDefaultFontSize(16);
        cfg.setDomStorageEnabled(true); // 选择是否加载DOM 存储 API（例如 localStorage）。默认情况下是 false。
        cfg.setUserAgentString("Android-exampleapp"); // 设置 WebView 的用户代理字符串。

        // 根据网络状况设置缓存方式
        cfg.setCacheMode(NetworkUtil.isConnected(activityContext) ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_CACHE_ONLY);
        cfg.setAppCacheEnabled(true); // 设置 WebView 是否应该启用应用程序缓存 API

        mWebView.loadUrl(urlString);

        if (this.webViewClient == null) {
            // The default client is given this view so it can show or hide the bar and call the
            // page status listener.
            this.mWebView.setWebViewClient(new ProgressWebViewClient(this));
        } else {
            this.mWebView.setWebViewClient(this.webViewClient);
        }

        // The JS dialog and title callbacks only defer to the default behavior; only
        // onProgressChanged adds work, sending progress values of 0 to 100 to the bar.
        this.mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(
                    WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(
                    WebView view, String url, String message,
                    JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(
                    WebView view, String url, String message,
                    String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });

        // 如果安卓按下了物理键盘的回退键，WebView会优先处理导航事件。
        this.mWebView.setOnKeyListener((view, keyCode, event) -> {
            // Handled only on ACTION_DOWN with history to go back to; otherwise false lets the
            // host handle the back key.
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
                mWebView.goBack(); // goBack()表示返回WebView的上一页面
                return true;
            }
            return false;
        });
    }

    /**
     * 设置js中访问方法
     *
     * @param jsInterObject js对象
     * @param name          调用javascript的对象名
     */
    @SuppressLint("JavascriptInterface")
    public void addJsInterface(Object jsInterObject, String name) {
        // The object's methods become visible to page scripts under the given name.
        mWebView.addJavascriptInterface(jsInterObject, name);
    }

    /**
     * 清除缓存，重新加载
     */
    public void clearCacheAndReload() {
        // With false, only the in-memory cache is cleared and disk files stay.
        mWebView.clearCache(false);
        mWebView.reload();
    }

    /**
     * 销毁webview
     */
    public void destroyWebView() {
        // The WebView is removed from its parent before destroy, and the view is not usable
        // afterwards.
        if (mWebView != null) {
            mWebView.removeAllViews();
            ViewGroup viewGroup = (ViewGroup) mWebView.getParent();
            viewGroup.removeView(mWebView);
            mWebView.destroy();
        }
    }

    public void goBack() {
        if (mWebView != null) {
            mWebView.goBack(); // goBack()表示返回WebView的上一页面
        }
    }

    public boolean canGoBack() {
        // Gives false when there is no WebView.
        if (mWebView == null) {
            return false;
        }
        //如果WebView可以返回上一页，返回true
        return mWebView.canGoBack();
    }

}
