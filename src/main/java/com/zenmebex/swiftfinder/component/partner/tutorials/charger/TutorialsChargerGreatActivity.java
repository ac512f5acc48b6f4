/*
 * Shows the final screen of the car-charger tutorial. initData stores false under
 * "is_first_show_car_charger_edit", so AddCarChargerActivity stops treating later visits as
 * first-time ones. The continue button skips all remaining tutorials.
 */
package com.zenmebex.swiftfinder.component.partner.tutorials.charger;

import android.content.Context;
import android.content.Intent;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenmebex.base_core.preference.PreferenceHelper;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.component.partner.BaseTutorialsActivity;

public class TutorialsChargerGreatActivity extends BaseTutorialsActivity {
    public static void open(Context context) {
        context.startActivity(new Intent(context, TutorialsChargerGreatActivity.class));
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_tutorials_charger_great;
    }

    @Override
    protected void initTitle() {

    }

    @Override
    protected void initView() {
        // The binding has to happen here, or the @OnClick method below gets no clicks.
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        // Clearing this flag also stops AddCarChargerActivity.route from forwarding to the
        // car-locator tutorial.
        PreferenceHelper.getInstance(this).putBoolean("is_first_show_car_charger_edit", false);
    }

    @OnClick(R.id.btn_continue)
    public void onClick() {
        skipAllTutorials();
    }
}
