/*
 * Runs the silent-mode step of the device tutorial, reached either from the normal flow or from
 * the separation-alert flow when opened with from_sep true. initData reads the device id and flag
 * and records in PreferenceHelper that this step was visited. For a leashed device, it also hides
 * the not-now link and relabels the enable button. Enable opens SilentModeSettingActivity and
 * not-now opens SilentModeResultActivity with enabled false, each passing an extra true in the
 * separation-alert flow. In that flow both title actions just finish; otherwise they call
 * skipAllTutorials.
 */
package com.zenmebex.swiftfinder.component.partner.tutorials;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenmebex.bus_ble.BleDeviceManager;
import com.zenmebex.base_core.widget.TitleBar.TitleBarBuilder;
import com.zenmebex.base_core.preference.PreferenceHelper;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.component.partner.BaseTutorialsActivity;
import com.zenmebex.swiftfinder.component.slientmode.SilentModeSettingActivity;

public class SilentModeTutorialsActivity extends BaseTutorialsActivity {

    private static String FROM_SEP = "from_sep";
    @BindView(R.id.btn_enable)
    Button btnEnable;
    @BindView(R.id.tv_not_now)
    TextView tvNotNow;
    private boolean mFromSep;

    public static void open(Context context, String deviceId) {
        Intent intent = new Intent(context, SilentModeTutorialsActivity.class);
        intent.putExtra("objectId", deviceId);
        context.startActivity(intent);
    }

    public static void open(Context context, String deviceId, boolean fromSep) {
        Intent intent = new Intent(context, SilentModeTutorialsActivity.class);
        intent.putExtra("objectId", deviceId);
        intent.putExtra(FROM_SEP, fromSep);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_silent_mode_tutorials;
    }

    @Override
    protected void initTitle() {
        new TitleBarBuilder(this)
                .setLeftText(getString(R.string.tutorials_skip_all))
                .setRightText(getString(R.string.tutorials_skip))
                .setLeftClick(view -> {
                    // In the separation-alert flow, skip and skip-all only close this step; in
                    // other flows both end the tutorial.
                    if (mFromSep)
                        finish();
                    else
                        skipAllTutorials();
                })
                .setRightClick(view -> {
                    if (mFromSep)
                        finish();
                    else
                        skipAllTutorials();
                })
                .build();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        mDeviceId = getIntent().getStringExtra("objectId");
        mFromSep = getIntent().getBooleanExtra(FROM_SEP, false);
        bleDevice = BleDeviceManager.getInstance().getDevice(mDeviceId);
        // The visited flag is written as soon as the step loads, before the user picks either
        // button.
        PreferenceHelper.getInstance(this).putBoolean("is_silent_mode_visited", true);
        int sepMode = bleDevice.getDeviceInfo().getSepMode();
        // Unlike the separation-alert step, the description text is left unchanged for a leashed
        // device.
        boolean isLeashed = sepMode == 1 || sepMode == 2;
        if (isLeashed) {
            btnEnable.setText(R.string.yes_continue);
            tvNotNow.setVisibility(View.GONE);
        }

    }

    @OnClick({R.id.btn_enable, R.id.tv_not_now})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_enable:
                // Both calls pass true as the third argument; the four-argument form adds a
                // trailing true only in the separation-alert flow.
                if (mFromSep)
                    SilentModeSettingActivity.open(this, mDeviceId, true, true);
                else
                    SilentModeSettingActivity.open(this, mDeviceId, true);
                finish();
                break;
            case R.id.tv_not_now:
                // Not-now reports enabled false. In the separation-alert flow, fromSep true makes
                // the result screen's done button simply finish.
                if (mFromSep)
                    SilentModeResultActivity.open(this, false, mDeviceId, true);
                else
                    SilentModeResultActivity.open(this, false, mDeviceId);
                finish();
                break;
        }
    }
}
