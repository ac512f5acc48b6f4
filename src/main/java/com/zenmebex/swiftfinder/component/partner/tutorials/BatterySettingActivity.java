package com.zenmebex.swiftfinder.component.partner.tutorials;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.TextView;

import com.zenmebex.base_core.widget.TitleBar.TitleBarBuilder;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.component.partner.BaseTutorialsActivity;

/**
 * Guide for keeping the app running in the background on one phone brand: the steps for the
 * brand key ("HUAWEI_v8", "HUAWEI_v9", "MI", "samsung_v8", "samsung_v9") and a button to the
 * app's system settings, where they start.
 */
public class BatterySettingActivity extends BaseTutorialsActivity {

    private static final String BRAND = "brand";
    private TextView tvSteps;

    public static void open(Context context, String brand) {
        Intent intent = new Intent(context, BatterySettingActivity.class);
        intent.putExtra(BRAND, brand);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_battery_setting;
    }

    @Override
    protected void initTitle() {
        new TitleBarBuilder(this)
                .setTitle(getString(R.string.battery))
                .setLeftIcon("&#xe911;")
                .setLeftClickListener(v -> finish())
                .build();
    }

    @Override
    protected void initView() {
        tvSteps = (TextView) findViewById(R.id.tv_battery_steps);
        findViewById(R.id.btn_open_settings).setOnClickListener(v -> {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", getPackageName(), null));
            startActivity(intent);
        });
    }

    /**
     * An unknown key shows no steps.
     */
    @Override
    protected void initData() {
        String brand = getIntent().getStringExtra(BRAND);
        if (TextUtils.equals(brand, "HUAWEI_v8")) {
            tvSteps.setText(R.string.battery_setting_huawei_v8);
        } else if (TextUtils.equals(brand, "HUAWEI_v9")) {
            tvSteps.setText(R.string.battery_setting_huawei_v9);
        } else if (TextUtils.equals(brand, "MI")) {
            tvSteps.setText(R.string.battery_setting_mi);
        } else if (TextUtils.equals(brand, "samsung_v8")) {
            tvSteps.setText(R.string.battery_setting_samsung_v8);
        } else if (TextUtils.equals(brand, "samsung_v9")) {
            tvSteps.setText(R.string.battery_setting_samsung_v9);
        }
    }
}
