/*
 * Runs the tutorial step shown while a tag rings. initData reads the device id and a flag from the
 * launch intent, looks up the Bluetooth device and starts a ten-second countdown. Pressing the
 * stop button tells a connected device to stop ringing and moves on to RingPhoneActivity. If the
 * countdown ends first, the screen returns to RingTagActivity. Either way this screen finishes,
 * and onDestroy cancels any timer still pending.
 */
package com.zenmebex.swiftfinder.component.partner.tutorials;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.zenmebex.base_core.widget.TitleBar.TitleBarBuilder;
import com.zenmebex.bus_ble.BlueToothHelper;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.component.partner.BaseTutorialsActivity;
import com.zenmebex.swiftfinder.util.CountDownTimer2;

public class StopRingTagActivity extends BaseTutorialsActivity implements View.OnClickListener {


    /**
     * Created in startTimer; stays null until initData has run, which is why both cancel calls
     * check it first.
     */
    private CountDownTimer2 countDownTimer;
    /**
     * True when opened from the detail screen; it is passed on to the next steps and changes what
     * "skip all" does.
     */
    private boolean fromDetailActivity;
    private static final String FROM_DETAIL_ACTIVITY = "from_detail_activity";
    public static final String OBJECT_ID = "objectId";

    /**
     * Without the flag extra, initData reads fromDetailActivity as false.
     */
    public static void open(Context context, String objectId) {
        Intent intent = new Intent(context, StopRingTagActivity.class);
        intent.putExtra(OBJECT_ID, objectId);
        context.startActivity(intent);
    }

    public static void open(Context context, String objectId, boolean fromDetailActivity) {
        Intent intent = new Intent(context, StopRingTagActivity.class);
        intent.putExtra(OBJECT_ID, objectId);
        intent.putExtra(FROM_DETAIL_ACTIVITY, fromDetailActivity);
        context.startActivity(intent);
    }

    private void startTimer() {
        // Runs for 10 * 1000 = 10000 ms and ticks every 1000 ms. The ticks do nothing, so only
        // onFinish has an effect.
        countDownTimer = new CountDownTimer2(10 * 1000, 1000) {

            @Override
            public void onTick(long l) {


            }

            @Override
            public void onFinish() {
                // Goes back to the ring-tag step with the same device id and flag when no stop
                // press came within ten seconds.
                RingTagActivity.open(StopRingTagActivity.this, mDeviceId, fromDetailActivity);
                finish();
            }
        };
        countDownTimer.start();
    }

    @Override
    public void onClick(View v) {
        // When the device is missing or disconnected, the timer is not cancelled here; finish()
        // leads to onDestroy, which cancels it.
        if (bleDevice != null && bleDevice.isConnected()) {
            bleDevice.stopRinging();
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        }
        RingPhoneActivity.open(this, mDeviceId, fromDetailActivity);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_stop_ring_tag;
    }

    @Override
    protected void initTitle() {
        // "Skip all" only closes this screen when it was opened from the detail screen; otherwise
        // it skips the whole tutorial.
        new TitleBarBuilder(this).setRightText(getString(R.string.tutorials_skip_all)).setLeftText(getString(R.string.tutorials_skip)).setRightClickListener(view -> {
            if (fromDetailActivity) {
                finish();
            } else {
                skipAllTutorials();
            }
        }).setLeftClickListener(view -> {
            // The left "skip" opens RingPhoneActivity without the fromDetailActivity flag, unlike
            // the stop-button path.
            RingPhoneActivity.open(this, mDeviceId);
            finish();
        }).build();
    }

    @Override
    protected void initView() {
        Button button = (Button) findViewById(R.id.btn_stop_ringing);
        button.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The extras must be read before startTimer so that the timer's onFinish has the device id
        // and the flag.
        mDeviceId = getIntent().getStringExtra(OBJECT_ID);
        fromDetailActivity = getIntent().getBooleanExtra(FROM_DETAIL_ACTIVITY, false);
        bleDevice = BlueToothHelper.getInstance().getDevice(mDeviceId);
        startTimer();
    }
}
