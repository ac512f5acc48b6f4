/*
 * Hosts the settings screen and shows one of two settings fragments in the R.id.fragment
 * container, chosen by CommonUtils.isSafetyAbroadApp.
 */
package com.zenmebex.swiftfinder.component;

import android.content.Context;
import android.content.Intent;

import com.zenmebex.base_core.fragment.FragmentSwitcher;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseActivity;
import com.zenmebex.swiftfinder.component.settings.SettingsBySafetyAbroadFragment;
import com.zenmebex.swiftfinder.component.settings.SettingsFragment;
import com.zenmebex.swiftfinder.util.CommonUtils;

public class SettingsActivity extends BaseActivity {

    public static void open(Context context) {
        Intent intent = new Intent(context, SettingsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_settings;
    }

    @Override
    protected void initTitle() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        // The switcher is created fresh on each initView call and is not kept in a field.
        FragmentSwitcher switcher = new FragmentSwitcher(getSupportFragmentManager(), R.id.fragment);
        if (CommonUtils.isSafetyAbroadApp()) {
            switcher.show(new SettingsBySafetyAbroadFragment());
        } else {
            switcher.show(new SettingsFragment());
        }
    }
}
