/*
 * Shows a screen of notification-settings guides for two phone vendors. The title bar's left
 * button closes it, and each list item opens a bundled HTML page in AssetsWebViewActivity. The
 * page language follows the notification_language string resource: the value "cn" picks the _zh_cn
 * page, and any other value picks the default page. The screen is set up through the base class
 * hooks getContentView and initTitle; initData and initView are left empty.
 */
package com.zenmebex.swiftfinder.component.partner.tutorials;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import butterknife.OnClick;

import com.zenmebex.base_core.widget.TitleBar.TitleBarBuilder;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.component.partner.BaseTutorialsActivity;
import com.zenmebex.swiftfinder.component.settings.AssetsWebViewActivity;

public class NotificationSettingsActivity extends BaseTutorialsActivity {
    /**
     * Starts the screen with a bare intent, since nothing here reads extras.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, NotificationSettingsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_notification_settings;
    }

    @Override
    protected void initTitle() {
        new TitleBarBuilder(this)
                .setTitle(getString(R.string.notification_settings))
                .setIconText("&#xe911;")
                .setLeftClick(view -> finish())
                .build();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }

    @OnClick(R.id.huawei_item)
    public void onHuaWeiClick() {
        // getString resolves for the current locale. For example, a resource value of "cn" opens
        // hw_notification_settings_zh_cn.html, while "en" or any other value opens
        // hw_notification_settings.html.
        if (TextUtils.equals(getString(R.string.notification_language), "cn")) {
            AssetsWebViewActivity.open(this, "HUAWEI", "file:///android_asset/html/hw_notification_settings_zh_cn.html");
        } else {
            AssetsWebViewActivity.open(this, "HUAWEI", "file:///android_asset/html/hw_notification_settings.html");
        }
    }

    @OnClick(R.id.xiaomi_item)
    public void onXiaoMiClick() {
        if (TextUtils.equals(getString(R.string.notification_language), "cn")) {
            AssetsWebViewActivity.open(this, "MI", "file:///android_asset/html/mi_notification_settings_zh_cn.html");
        } else {
            AssetsWebViewActivity.open(this, "MI", "file:///android_asset/html/mi_notification_settings.html");
        }
    }
}
