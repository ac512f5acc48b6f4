/*
 * Shows a screen of five device brand rows under a title bar, and each row opens
 * BatterySettingActivity with its own fixed key string. The base class supplies the layout through
 * getContentView and calls the init hooks, two of which do nothing here. Clicks reach the handlers
 * through BrandChooseActivity_ViewBinding, which reads the @OnClick ids.
 */
package com.zenmebex.swiftfinder.component.partner.tutorials;

import android.content.Context;
import android.content.Intent;

import butterknife.OnClick;

import com.zenmebex.base_core.widget.TitleBar.TitleBarBuilder;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.component.partner.BaseTutorialsActivity;

public class BrandChooseActivity extends BaseTutorialsActivity {


    /**
     * Launches with a plain intent. A context that is not an activity would need
     * FLAG_ACTIVITY_NEW_TASK, and this method does not add it.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, BrandChooseActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_brand_choose;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initTitle() {
        // The title comes from the battery string, and the left icon closes this screen through
        // finish.
        new TitleBarBuilder(this)
                .setTitle(getString(R.string.battery))
                .setLeftIcon("&#xe911;")
                .setLeftClickListener(v -> finish())
                .build();
    }

    @OnClick(R.id.huawei_item)
    public void onHuaWeiClick() {
        // The five handlers differ only in the key string. It is passed unchanged to
        // BatterySettingActivity.open, so editing a key changes what that screen receives.
        BatterySettingActivity.open(this, "HUAWEI_v8");
    }

    @OnClick(R.id.huawei9_item)
    public void onHuaWeiV9Click() {
        BatterySettingActivity.open(this, "HUAWEI_v9");
    }

    @OnClick(R.id.xiaomi_item)
    public void onXiaoMiClick() {
        BatterySettingActivity.open(this, "MI");
    }

    @OnClick(R.id.samsung_v8_item)
    public void onSamsungV8Click() {
        BatterySettingActivity.open(this, "samsung_v8");
    }

    @OnClick(R.id.samsung_v9_item)
    public void onSamsungV9Click() {
        BatterySettingActivity.open(this, "samsung_v9");
    }
}
