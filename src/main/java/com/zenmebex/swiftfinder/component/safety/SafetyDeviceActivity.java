/*
 * Runs the safety device screen, which holds a list fragment of things, a location permission
 * banner and a global mute button. The banner's allow button sends a request with code 5, and the
 * result goes to the grant and deny handlers annotated with that code. Mute state is a stored
 * deadline in the user helper. The mute button reads it through isUnmuted and opens either the
 * duration picker or the clear dialog. Both dialogs end in saveMuteTime, which stores the
 * deadline, restarts the countdown and triggers a BLE sync and a settings update. The icon is
 * recomputed from timezone and Wi-Fi zone state at startup, when a timed mute ends, when mute is
 * cleared and on Wi-Fi change events.
 */
package com.zenmebex.swiftfinder.component.safety;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenmebex.base_core.dialog.CustomDialog;
import com.zenmebex.base_core.fragment.FragmentSwitcher;
import com.zenmebex.base_core.permission.PermissionDenied;
import com.zenmebex.base_core.permission.PermissionGranted;
import com.zenmebex.base_core.permission.PermissionRequest;
import com.zenmebex.base_model.DataModel;
import com.zenmebex.base_model.util.UpdateAndSyncApiUtil;
import com.zenmebex.bus_ble.callback.BleCommandManager;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseActivity;
import com.zenmebex.swiftfinder.event.BooleanHolder;
import com.zenmebex.swiftfinder.component.things.ThingListFragment;
import com.zenmebex.swiftfinder.util.EventTracker;
import com.zenmebex.swiftfinder.util.NetworkUtil;

import java.text.SimpleDateFormat;

import org.greenrobot.eventbus.Subscribe;

public class SafetyDeviceActivity extends BaseActivity {

    private static final String TAG = "SafetyDeviceActivity";
    @BindView(R.id.iv_permission_close)
    ImageView ivPermissionClose;
    @BindView(R.id.btn_permission_allow)
    Button btnPermissionAllow;
    @BindView(R.id.rl_permission)
    RelativeLayout rlPermission;
    @BindView(R.id.container)
    FrameLayout container;
    @BindView(R.id.iv_settings)
    ImageView ivSettings;
    @BindView(R.id.iv_mute_action)
    ImageView ivMute;
    @BindView(R.id.actionbar)
    RelativeLayout actionbar;
    /**
     * Countdown for a timed mute. Each new timed mute cancels the previous timer before starting
     * its own, and clearing cancels it, so this activity runs at most one at a time.
     */
    private CountDownTimer mTimer;


    @Override
    protected int getContentView() {
        return R.layout.activity_safety_device;
    }

    @Override
    protected void initTitle() {

    }

    @Override
    protected void initView() {
        // The banner is set from the current grants and the mute icon from the stored deadline.
        checkPermissionUI();
        refreshMuteStatus();
    }

    @OnClick(R.id.iv_settings)
    public void clickBack() {
        finish();
    }

    @Override
    protected void initData() {
        // The list fragment is placed in the container frame, with "device_tag" passed to its
        // factory.
        FragmentSwitcher switcher = new FragmentSwitcher(getSupportFragmentManager(), R.id.container);
        switcher.show(ThingListFragment.newInstance("device_tag"));
    }

    /**
     * Launches the screen with no extras; the caller's context starts it.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, SafetyDeviceActivity.class);
        context.startActivity(intent);
    }

    @OnClick(R.id.btn_permission_allow)
    public void onPermissionAllow() {
        startPermission();
    }


    @OnClick(R.id.iv_permission_close)
    public void onPermissionClose() {
        // Hides the banner only for now; checkPermissionUI shows it again on the next initView if
        // a permission is still missing.
        rlPermission.setVisibility(View.GONE);
    }


    private void startPermission() {
        // Request code 5 must stay equal to the codes on callSuccess and callFailure, or neither
        // handler matches this request. Fine and coarse location are asked for together.
        PermissionRequest.with(this).requestCode(5)
                .permissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .request();
    }

    private void checkPermissionUI() {
        // The banner is hidden only when both permissions are granted; if either one is missing,
        // it shows.
        if (PermissionRequest.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                && PermissionRequest.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            rlPermission.setVisibility(View.GONE);
        } else {
            rlPermission.setVisibility(View.VISIBLE);
        }
    }


    @PermissionGranted(requestCode = 5)
    private void callSuccess() {
        rlPermission.setVisibility(View.GONE);
    }

    @PermissionDenied(requestCode = 5)
    private void callFailure() {
        // The dialog can't be cancelled and only OK closes it; the banner stays visible so the
        // user can retry.
        new AlertDialog.Builder(this).setTitle(R.string.functionality_limited).setCancelable(false)
                .setMessage(R.string.location_permission_denied)
                .setPositiveButton(android.R.string.ok, null).show();

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request code and permissions reach PermissionRequest; grantResults are not
        // passed on.
        PermissionRequest.handleResult(this, requestCode, permissions);
    }


    @OnClick(R.id.iv_mute_action)
    public void muteClick() {
        // With no active mute (deadline passed or cleared), the duration picker opens. A timed or
        // until-cancelled mute instead opens the dialog for clearing it.
        if (isUnmuted()) {
            EventTracker.track("separation_alert", TAG, "globalMuteClick", true);
            showAllDevicesMuteDialog();
        } else {
            EventTracker.track("separation_alert", TAG, "globalMuteClick", false);
            //当前mute状态 显示取消静音
            showClearMuteTimeDialog();
        }


    }

    /**
     * True only when the stored deadline has passed. A negative value (the -999 "until
     * cancelled" marker) or a future deadline returns false. A cleared value of 0 is always in
     * the past, so it counts as not muted.
     */
    public boolean isUnmuted() {
        // A negative value returns false before any time check, so the until-cancelled marker
        // never expires.
        long muteUnitTime = DataModel.getInstance().getUserHelper().getMuteUnitDate();
        if (muteUnitTime < 0) {
            //静音直到取消
            return false;
        }
        //判断是否到期
        long currentTime = System.currentTimeMillis();
        // Strictly greater: with a deadline of 1000 ms, a current time of 1001 gives true, while
        // 1000 or 999 gives false.
        if (currentTime > muteUnitTime) {
            //静音时间到期了
            return true;
        }
        //当前有静音
        return false;
    }

    /**
     * Each duration option logs the choice, saves its length in milliseconds and dismisses; cancel
     * only dismisses.
     */
    private void showAllDevicesMuteDialog() {
        // mute app 开启app所有设备的静音
        CustomDialog dialog = new CustomDialog.DialogBuilder(getContext()).setLayout(R.layout.dialog_all_devices_mute).setCancelable(true).create().show();
        dialog.setOnClickListener(R.id.tv_cancel, view -> {
            dialog.dismiss();
        });
        dialog.setOnClickListener(R.id.tv_mute_thirty_mins, view -> {
            EventTracker.track("separation_alert", TAG, "chooseGlobalMuteTime", "半小时");
            // 1800000 ms is 30 minutes; the options below double it each time, up to 28800000 ms
            // for 8 hours.
            saveMuteTime(1800000L);
            dialog.dismiss();
        });
        dialog.setOnClickListener(R.id.tv_mute_1_hour, view -> {
            EventTracker.track("separation_alert", TAG, "chooseGlobalMuteTime", "1小时");
            saveMuteTime(3600000L);
            dialog.dismiss();
        });
        dialog.setOnClickListener(R.id.tv_mute_2_hours, view -> {
            EventTracker.track("separation_alert", TAG, "chooseGlobalMuteTime", "2小时");
            saveMuteTime(7200000L);
            dialog.dismiss();
        });
        dialog.setOnClickListener(R.id.tv_mute_4_hours, view -> {
            EventTracker.track("separation_alert", TAG, "chooseGlobalMuteTime", "4小时");
            saveMuteTime(14400000L);
            dialog.dismiss();
        });
        dialog.setOnClickListener(R.id.tv_mute_8_hours, view -> {
            EventTracker.track("separation_alert", TAG, "chooseGlobalMuteTime", "8小时");
            saveMuteTime(28800000L);
            dialog.dismiss();
        });
        dialog.setOnClickListener(R.id.tv_mute_until_cancelled, view -> {
            EventTracker.track("separation_alert", TAG, "chooseGlobalMuteTime", "静音直到取消");
            // -999 is stored as is and starts no timer, giving the until-cancelled state that
            // isUnmuted reads as muted.
            saveMuteTime(-999L);
            dialog.dismiss();
        });

    }

    /**
     * 显示mute取消提示框
     */
    private void showClearMuteTimeDialog() {
        // The title depends on the stored value: the full until-cancelled text for -999, otherwise
        // the deadline formatted as HH:mm.
        CustomDialog dialog = new CustomDialog.DialogBuilder(getContext()).setLayout(R.layout.dialog_clear_mute_time).create().show();
        long muteUnmuteTime = DataModel.getInstance().getUserHelper().getMuteUnitDate();
        if(muteUnmuteTime==-999L){
            dialog.setText(R.id.tv_title, getString(R.string.mute_until_title_full));
        }else{
            dialog.setText(R.id.tv_title, getString(R.string.mute_until_title, dateToTime(muteUnmuteTime)));
        }
        dialog.setOnClickListener(R.id.tv_sure, view -> {
            EventTracker.track("separation_alert", TAG, "chooseGlobalMuteTime", "取消全局mute功能");
            // 0 stores a deadline equal to now, so isUnmuted turns true right away.
            // showIsInSilentMode must follow, because saveMuteTime first sets the plain mute icon.
            saveMuteTime(0L);
            showIsInSilentMode();
            dialog.dismiss();
        });
        dialog.setOnClickListener(R.id.tv_cancel, view -> {
            dialog.dismiss();
        });
    }


    /**
     * Example: time 3600000 at now = T stores T + 3600000 and starts a one-hour timer. Time -999
     * stores -999 and starts no timer. The mute icon is set first in every case, and callers that
     * clear mute overwrite it afterwards.
     */
    private void saveMuteTime(long time) {
        ivMute.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_mute));
        if (time != -999L) {
            long muteTime = System.currentTimeMillis() + time;
            DataModel.getInstance().getUserHelper().setMuteUnitDate(muteTime);
            startTimer(time);
        } else {
            DataModel.getInstance().getUserHelper().setMuteUnitDate(time);
        }
        // Both calls come after the new deadline has been stored.
        BleCommandManager.getInstance().sync();
        UpdateAndSyncApiUtil.getInstance().updateSettings();
    }


    private void startTimer(long time) {
        // Zero means mute was cleared, so the running timer is only cancelled and no new one
        // starts.
        if (time == 0) {
            if (mTimer != null) {
                mTimer.cancel();
            }
            return;
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
        // The total length is the mute duration. The 1,500,000 ms tick interval has no visible
        // effect because onTick is empty.
        mTimer = new CountDownTimer(time, 15 * 100000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // ivMute is null once the bindings are cleared, so the icon update is skipped
                // then, while the sync still runs.
                if (ivMute != null && getContext() != null) {
                    showIsInSilentMode();
                }
                BleCommandManager.getInstance().sync();
            }
        };
        mTimer.start();
    }

    /**
     * 初始化界面上mute的状态显示
     */
    public void refreshMuteStatus() {
        // An expired or cleared mute shows the timezone, Wi-Fi zone or unmuted icon; an active
        // mute shows the plain mute icon.
        if (isUnmuted()) {
            showIsInSilentMode();
        } else {
            ivMute.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_mute));
        }
    }

    private void showIsInSilentMode() {
        // Wi-Fi connectivity is read at call time and passed to the zone check.
        boolean connect = NetworkUtil.isWifiConnected(this);
        showIsInSilentMode(connect);
    }

    private void showIsInSilentMode(boolean connect) {
        BleCommandManager instance = BleCommandManager.getInstance();
        // Timezone mute wins over Wi-Fi zone mute, and the unmuted icon shows only when neither
        // applies.
        if (instance.isInTimezone()) {
            //时区静音
            ivMute.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_mute_in_timezone));
        } else if (instance.isInWifiZone(connect)) {
            //WIFI静音
            ivMute.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_mute_in_wifizone));
        } else {
            //无静音
            ivMute.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_unmute));
        }
    }

    /**
     * 毫秒转时间格式HH:mm
     *
     * @param millisecond 时间毫秒数
     */
    private String dateToTime(long millisecond) {
        // The pattern uses the device's default time zone, so a deadline at 21:05 local time gives
        // "21:05". A new formatter is built on each call.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        return dateFormat.format(millisecond);
    }

    @Subscribe
    public void onWifiStateChangeEvent(BooleanHolder wifiChange) {
        // The event's flag is taken as the Wi-Fi connected state, in place of the NetworkUtil
        // lookup.
        showIsInSilentMode(wifiChange.getFlag()); // 手机wifi 发生变化 通知app 改变静音图标状态
    }
}
