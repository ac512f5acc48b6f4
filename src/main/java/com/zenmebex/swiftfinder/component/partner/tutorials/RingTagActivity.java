package com.zenmebex.swiftfinder.component.partner.tutorials;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import com.zenmebex.base_core.widget.TitleBar.TitleBarBuilder;
import com.zenmebex.bus_ble.BlueToothHelper;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.component.partner.BaseTutorialsActivity;

/**
 * Ring-tag tutorial step: Ring makes the connected tag ring and moves on to StopRingTagActivity.
 * Skip moves on to the ring-phone step. Opened from the device detail, skip-all only closes this
 * screen.
 */
public class RingTagActivity extends BaseTutorialsActivity {

    private static final String FROM_DETAIL_ACTIVITY = "from_detail_activity";
    private boolean fromDetailActivity;

    public static void open(Context context, String deviceId) {
        Intent intent = new Intent(context, RingTagActivity.class);
        intent.putExtra(OBJECT_ID, deviceId);
        context.startActivity(intent);
    }

    public static void open(Context context, String deviceId, boolean fromDetailActivity) {
        Intent intent = new Intent(context, RingTagActivity.class);
        intent.putExtra(OBJECT_ID, deviceId);
        intent.putExtra(FROM_DETAIL_ACTIVITY, fromDetailActivity);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_ring_tag;
    }

    @Override
    protected void initTitle() {
        new TitleBarBuilder(this)
                .setLeftText(getString(R.string.tutorials_skip_all))
                .setRightText(getString(R.string.tutorials_skip))
                .setLeftClick(view -> {
                    if (fromDetailActivity) {
                        finish();
                    } else {
                        skipAllTutorials();
                    }
                })
                .setRightClick(view -> {
                    RingPhoneActivity.open(this, mDeviceId, fromDetailActivity);
                    finish();
                })
                .build();
    }

    @Override
    protected void initView() {
        Button button = (Button) findViewById(R.id.btn_ring);
        button.setOnClickListener(v -> onRingClick());
    }

    @Override
    protected void initData() {
        mDeviceId = getIntent().getStringExtra(OBJECT_ID);
        fromDetailActivity = getIntent().getBooleanExtra(FROM_DETAIL_ACTIVITY, false);
        bleDevice = BlueToothHelper.getInstance().getDevice(mDeviceId);
    }

    /**
     * Only a connected tag can ring; otherwise the user is told it is disconnected and stays on
     * this step.
     */
    private void onRingClick() {
        if (bleDevice == null || !bleDevice.isConnected()) {
            showToast(getString(R.string.disconnected));
            return;
        }
        bleDevice.startRinging();
        StopRingTagActivity.open(this, mDeviceId, fromDetailActivity);
        finish();
    }
}
