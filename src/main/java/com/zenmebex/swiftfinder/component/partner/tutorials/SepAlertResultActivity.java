package com.zenmebex.swiftfinder.component.partner.tutorials;

import android.content.Context;
import android.content.Intent;

import com.zenmebex.base_core.widget.TitleBar.TitleBarBuilder;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.component.partner.BaseTutorialsActivity;

/**
 * Result of the separation-alert step, with one of two layouts chosen by IS_ENABLE. Done goes on
 * to the silent-mode step, or only closes this screen when the tutorial was opened from the device
 * detail.
 */
public class SepAlertResultActivity extends BaseTutorialsActivity {

    public static final String IS_ENABLE = "is_enable";
    private static final String FROM_DETAIL_ACTIVITY = "from_detail_activity";
    private boolean fromDetailActivity;

    public static void open(Context context, String deviceId, boolean isEnable) {
        Intent intent = new Intent(context, SepAlertResultActivity.class);
        intent.putExtra(IS_ENABLE, isEnable);
        intent.putExtra("objectId", deviceId);
        context.startActivity(intent);
    }

    public static void open(Context context, String deviceId, boolean isEnable, boolean fromDetailActivity) {
        Intent intent = new Intent(context, SepAlertResultActivity.class);
        intent.putExtra(IS_ENABLE, isEnable);
        intent.putExtra(FROM_DETAIL_ACTIVITY, fromDetailActivity);
        intent.putExtra("objectId", deviceId);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        // A missing IS_ENABLE extra counts as false and shows the not-enabled layout.
        boolean isEnabled = getIntent().getBooleanExtra(IS_ENABLE, false);
        if (isEnabled)
            return R.layout.activity_sep_alert_enabled;
        else
            return R.layout.activity_sep_alert_not_enabled;
    }

    @Override
    protected void initTitle() {
        fromDetailActivity = getIntent().getBooleanExtra(FROM_DETAIL_ACTIVITY, false);
        new TitleBarBuilder(this)
                .setRightText(getString(R.string.done))
                .setRightClick(view -> {
                    if (!fromDetailActivity) {
                        SilentModeTutorialsActivity.open(this, mDeviceId);
                    }
                    finish();
                })
                .build();
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        mDeviceId = getIntent().getStringExtra("objectId");
    }
}
