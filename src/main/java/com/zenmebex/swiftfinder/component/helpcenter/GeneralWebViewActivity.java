/*
 * Hosts a WebView page whose title and URL come from the launching intent, with a title bar
 * offering back, refresh and close. On each page start the host is recorded and the back button is
 * shown or hidden. Page scripts can open ContactActivity and request the user's auth token through
 * a JavaScript interface, and the token is handed out only while the current page host matches the
 * help-center host.
 */
package com.zenmebex.swiftfinder.component.helpcenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.webkit.JavascriptInterface;

import butterknife.BindView;

import com.zenmebex.base_core.title.WebTitleBar;
import com.zenmebex.base_model.DataModel;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseActivity;
import com.zenmebex.swiftfinder.util.ProgressWebView;

public class GeneralWebViewActivity extends BaseActivity {
    /**
     * Compared against host plus path on page start, and against host plus "/" in
     * isHelpCenterHost.
     */
    private static final String MAIN_HOST = "helpcenter.example/";
    @BindView(R.id.progress_web_view)
    ProgressWebView webView;
    private WebTitleBar builder;
    /**
     * Written in the page-start callback and read by getToken when page script calls it. Being
     * volatile makes the latest value visible across those threads.
     */
    private volatile String mPageHost;

    public static void open(Context context, String title, String url) {
        Intent intent = new Intent(context, GeneralWebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initTitle() {
        String title = getIntent().getStringExtra("title");
        builder = new WebTitleBar.Builder(this).setBackIcon("&#xe911;").setCloseIcon("&#xe912;").setRefreshIcon("&#xe915;")
                .setColors(ContextCompat.getColor(this, R.color.colorBlack), ContextCompat.getColor(this, R.color.bg_color24))
                .setBackClickListener(v -> {
                    webView.goBack();
                }).setRefreshClickListener(v -> {
                    webView.clearCacheAndReload();
                }).setCloseClickListener(v -> {
                    finish();
                }).setTitle(title).build();
    }

    @Override
    protected void initData() {
        String url = getIntent().getStringExtra("url");

        // Page scripts reach callAndroid and getToken through the "android" object. It is added
        // before loadUrl so the first page can use it.
        webView.addJsInterface(this, "android");
        webView.loadUrl(url);
        webView.setPageStatusAction(new ProgressWebView.PageStatusListener() {
            @Override
            public void onPageStartedAction(String url) {
                Uri uri = Uri.parse(url);
                mPageHost = uri.getHost();
                StringBuilder builder1 = new StringBuilder();
                builder1.append(uri.getPath());
                builder1.insert(0, uri.getHost());
                if (MAIN_HOST.equalsIgnoreCase(builder1.toString())) {
                    builder.setBackVisible(false);
                } else {
                    // On other pages, back is shown only when the WebView has history to return
                    // to.
                    if (webView.canGoBack()) {
                        builder.setBackVisible(true);
                    } else {
                        builder.setBackVisible(false);
                    }
                }
            }

            @Override
            public void onPageFinishedAction() {

            }
        });
    }


    @JavascriptInterface
    public void callAndroid() {
        ContactActivity.open(this);
    }

    @JavascriptInterface
    public String getToken() {
        // Any host other than the help-center host gets null instead of the token.
        if (!isHelpCenterHost(mPageHost)) {
            return null;
        }
        return DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken();
    }

    private boolean isHelpCenterHost(String host) {
        // For example, "HelpCenter.example" plus "/" matches, while "sub.helpcenter.example" or a
        // null host does not.
        return host != null && MAIN_HOST.equalsIgnoreCase(host + "/");
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_help_center;
    }

    @Override
    protected void onDestroy() {
        // Guards against destroy running when the bound web view is null.
        if (webView != null) {
            webView.destroyWebView();
        }
        super.onDestroy();
    }
}
