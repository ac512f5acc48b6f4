package com.zenmebex.swiftfinder.component.helpcenter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;

import com.zenmebex.base_core.title.WebTitleBar;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseActivity;
import com.zenmebex.swiftfinder.util.ProgressWebView;

/**
 * Shows a help page (FAQ, instructions, terms, privacy policy) under a web title bar: back goes
 * back inside the page and is shown only while there is somewhere to go back to, close leaves the
 * screen, refresh reloads.
 */
public class FaqWebViewActivity extends BaseActivity {

    private ProgressWebView webView;
    private WebTitleBar builder;

    public static void open(Context context, String title, String url) {
        Intent intent = new Intent(context, FaqWebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_help_center;
    }

    @Override
    protected void initTitle() {
        builder = new WebTitleBar.Builder(this).setBackIcon("&#xe911;").setCloseIcon("&#xe912;").setRefreshIcon("&#xe915;")
                .setColors(ContextCompat.getColor(this, R.color.colorBlack), ContextCompat.getColor(this, R.color.bg_color24))
                .setBackClickListener(v -> webView.goBack())
                .setRefreshClickListener(v -> webView.clearCacheAndReload())
                .setCloseClickListener(v -> finish())
                .setTitle(getIntent().getStringExtra("title")).build();
    }

    @Override
    protected void initView() {
        webView = findViewById(R.id.progress_web_view);
    }

    @Override
    protected void initData() {
        webView.loadUrl(getIntent().getStringExtra("url"));
        webView.setPageStatusAction(new ProgressWebView.PageStatusListener() {
            @Override
            public void onPageStartedAction(String url) {
                builder.setBackVisible(webView.canGoBack());
            }

            @Override
            public void onPageFinishedAction() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroyWebView();
        }
        super.onDestroy();
    }
}
