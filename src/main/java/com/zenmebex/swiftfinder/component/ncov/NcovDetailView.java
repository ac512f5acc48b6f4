/*
 * Wraps a web view and a progress bar inflated from view_web_ncov, and reports page start, page
 * finish and scroll to one listener. Each loadUrl call enables JavaScript and DOM storage and
 * loads the page. It also installs a client that toggles the progress bar and forwards events, a
 * chrome client that feeds progress, a back-key handler and a scroll callback. The callbacks call
 * mListener without a null check, so it must be set before the first load.
 */
package com.zenmebex.swiftfinder.component.ncov;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenmebex.swiftfinder.R;

public class NcovDetailView extends LinearLayout {
    @BindView(R.id.web_view)
    NcovWebview mWebView;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    private String  url;
    private Context mContext;
    /**
     * Set by setOnWebViewScrollListener; NcovActivity sets it in initView.
     */
    public OnWebViewScrollListener mListener;

    public NcovDetailView(Context context) {
        this(context, null);
    }

    public NcovDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NcovDetailView(Context context, AttributeSet attrs, int
            defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView(mContext);
    }

    public void stopLoading() {
        mWebView.stopLoading();
    }

    /**
     * 初始化View的方法
     *
     * @param context
     */
    private void initView(Context context) {
        inflate(context, R.layout.view_web_ncov, this);
        // Binding runs after inflate so the web view and progress bar exist.
        ButterKnife.bind(this);
    }

    public String getUrl() {
        return mWebView.getUrl();
    }

    public void loadUrl(String url) {
        // A null URL falls back to the base page prefix.
        if (url == null) {
            url = "https://www.outbreak-info.example/ncov/?";
        }
        initWebview(url);
    }

    public Context getActivityContext() {
        return mContext;
    }

    /**
     * 初始化WebView
     */
    private void initWebview(String url) {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        mWebView.loadUrl(url);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mProgressBar.setVisibility(VISIBLE);
                mListener.onPageStartedAction(url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is loaded inside this web view.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mProgressBar.setVisibility(INVISIBLE);
                // onFinish(true) means the page has no back history.
                if (!mWebView.canGoBack()) {
                    mListener.onFinish(true);
                } else {
                    mListener.onFinish(false);
                }
                super.onPageFinished(view, url);
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String
                    defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // newProgress runs from 0 to 100.
                mProgressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
        //返回键在WebView内后退
        mWebView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of back is handled; with history the page goes back and the
                // key is consumed, otherwise false lets the key pass on.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (mWebView.canGoBack()) {
                            mWebView.goBack();
                            return true;
                        }
                    }
                }
                return false;
            }

        });
        mWebView.setOnScrollChangedCallback((left, top, oldLeft, oldTop) -> {
            // Only the new vertical offset is passed on.
            mListener.onWebViewScrollListener(top);
        });
    }

    public void refresh() {
        mWebView.reload();
    }

    /**
     * 销毁WebView
     */
    public void destroyWebView() {
        if (mWebView != null) {
            // The web view is detached from its parent before destroy, then nulled, so goBack does
            // nothing and canBack returns false.
            mWebView.removeAllViews();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
    }

    public void goBack() {
        if (mWebView != null) {
            mWebView.goBack();
        }
    }

    public boolean canBack() {
        if (mWebView == null) {
            return false;
        }
        return mWebView.canGoBack();
    }

    /**
     * Receives scroll offsets, page-finish state and page-start URLs from the web view.
     */
    public interface OnWebViewScrollListener {
        void onWebViewScrollListener(int y);

        void onFinish(boolean bool);

        void onPageStartedAction(String url);
    }

    public void setOnWebViewScrollListener(OnWebViewScrollListener listener) {
        this.mListener = listener;
    }
}
