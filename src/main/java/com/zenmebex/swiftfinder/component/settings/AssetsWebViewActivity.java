package com.zenmebex.swiftfinder.component.settings;

import android.content.Context;
import android.content.Intent;

import com.zenmebex.base_core.widget.TitleBar;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseActivity;
import com.zenmebex.swiftfinder.util.ProgressWebView;

/**
 * Shows a guide bundled with the app, e.g. file:///android_asset/html/google_assistant.html,
 * under a title bar with a back button.
 */
public class AssetsWebViewActivity extends BaseActivity {

    private ProgressWebView webView;

    public static void open(Context context, String title, String url) {
        Intent intent = new Intent(context, AssetsWebViewActivity.class);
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
        new TitleBar.TitleBarBuilder(this).setTitle(getIntent().getStringExtra("title")).setLeftIcon("&#xe911;")
                .setLeftClickListener(v -> finish()).build();
    }

    @Override
    protected void initView() {
        webView = findViewById(R.id.progress_web_view);
    }

    @Override
    protected void initData() {
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroyWebView();
        }
        super.onDestroy();
    }
}
