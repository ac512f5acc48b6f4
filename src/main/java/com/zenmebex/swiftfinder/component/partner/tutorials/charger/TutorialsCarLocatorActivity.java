package com.zenmebex.swiftfinder.component.partner.tutorials.charger;

import android.content.Context;
import android.content.Intent;

import com.zenmebex.base_core.widget.TitleBar.TitleBarBuilder;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.component.partner.BaseTutorialsActivity;

/**
 * Car-locator tutorial step after a car or car charger was added: how the parking spot is saved.
 * Continue leads to TutorialsChargerGreatActivity. Opened again from the parking detail, continue
 * and skip-all only close this screen.
 */
public class TutorialsCarLocatorActivity extends BaseTutorialsActivity {

    public static void open(Context context) {
        context.startActivity(new Intent(context, TutorialsCarLocatorActivity.class));
    }

    public static void open(Context context, boolean fromParkingDetailActivity) {
        Intent intent = new Intent(context, TutorialsCarLocatorActivity.class);
        intent.putExtra(FROM_PARKING_DETAIL_ACTIVITY, fromParkingDetailActivity);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_tutorials_car_locator;
    }

    @Override
    protected void initTitle() {
        new TitleBarBuilder(this)
                .setLeftText(getString(R.string.tutorials_skip_all))
                .setLeftClick(view -> {
                    if (fromParkingDetailActivity) {
                        finish();
                    } else {
                        skipAllTutorials();
                    }
                })
                .build();
    }

    @Override
    protected void initView() {
        findViewById(R.id.btn_continue).setOnClickListener(v -> {
            if (!fromParkingDetailActivity) {
                TutorialsChargerGreatActivity.open(this);
            }
            finish();
        });
    }

    @Override
    protected void initData() {
        fromParkingDetailActivity = getIntent().getBooleanExtra(FROM_PARKING_DETAIL_ACTIVITY, false);
    }
}
