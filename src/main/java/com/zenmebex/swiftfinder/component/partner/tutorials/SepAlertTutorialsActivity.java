/*
 * Runs the separation-alert step of the device tutorial. initData looks up the BLE device for the
 * passed id and reads its sep mode to decide whether the alert is already on; if it is, the
 * not-now link is hidden and the button text and description change to a continue prompt. The
 * enable button either keeps the mode or sets it to 1 on the device info. Both buttons then open
 * SepAlertResultActivity and finish. The title bar's skip action goes to
 * SilentModeTutorialsActivity, while skip-all calls skipAllTutorials.
 */
package com.zenmebex.swiftfinder.component.partner.tutorials;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenmebex.bus_ble.BleDeviceManager;
import com.zenmebex.base_core.widget.TitleBar.TitleBarBuilder;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.component.partner.BaseTutorialsActivity;

public class SepAlertTutorialsActivity extends BaseTutorialsActivity {

    public static final String FROM_DETAIL_ACTIVITY = "from_detail_activity";
    @BindView(R.id.btn_enable)
    Button btnEnable;
    @BindView(R.id.tv_not_now)
    TextView tvNotNow;
    @BindView(R.id.tv_sep_desc)
    TextView tvSepDesc;
    private boolean mFromDetailActivity;
    private boolean isLeashed;

    public static void open(Context context, String deviceId) {
        Intent intent = new Intent(context, SepAlertTutorialsActivity.class);
        intent.putExtra("objectId", deviceId);
        context.startActivity(intent);
    }

    public static void open(Context context, String deviceId, boolean fromDetailActivity) {
        Intent intent = new Intent(context, SepAlertTutorialsActivity.class);
        intent.putExtra("objectId", deviceId);
        intent.putExtra(FROM_DETAIL_ACTIVITY, fromDetailActivity);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_sep_alert_tutorials;
    }

    @Override
    protected void initTitle() {
        new TitleBarBuilder(this)
                .setLeftText(getString(R.string.tutorials_skip_all))
                .setRightText(getString(R.string.tutorials_skip))
                .setLeftClick(view -> skipAllTutorials())
                .setRightClick(view -> {
                    // Skip jumps straight to the silent-mode step without opening a result screen,
                    // and finish removes this step from the back stack.
                    SilentModeTutorialsActivity.open(this, mDeviceId);
                    finish();
                })
                .build();
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        mDeviceId = getIntent().getStringExtra("objectId");
        // bleDevice is an inherited field; onClick reads it again, so the device looked up here is
        // the one the enable button changes.
        bleDevice = BleDeviceManager.getInstance().getDevice(mDeviceId);
        mFromDetailActivity = getIntent().getBooleanExtra(FROM_DETAIL_ACTIVITY, false);
        int sepMode = bleDevice.getDeviceInfo().getSepMode();
        // modes 1 and 2 both count as leashed
        isLeashed = sepMode == 1 || sepMode == 2;
        if (isLeashed) {
            tvNotNow.setVisibility(View.GONE);
            btnEnable.setText(R.string.yes_continue);
            tvSepDesc.setText(R.string.sep_desc);
        }
    }

    @OnClick({R.id.btn_enable, R.id.tv_not_now})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_enable:
                if (isLeashed) {
                    // When already leashed, nothing is written to the device, and the result
                    // screen opens with enabled true.
                    SepAlertResultActivity.open(this, mDeviceId, true);
                } else if (bleDevice != null) {
                    // Writes mode 1 to the looked-up device's info, which the leashed test treats
                    // as on. For example, a device in mode 0 moves to mode 1.
                    bleDevice.getDeviceInfo().setSepMode(1);
                    SepAlertResultActivity.open(this, mDeviceId, true, mFromDetailActivity);
                }
                finish();
                break;
            case R.id.tv_not_now:
                SepAlertResultActivity.open(this, mDeviceId, false, mFromDetailActivity);
                finish();
                break;
        }
    }
}
