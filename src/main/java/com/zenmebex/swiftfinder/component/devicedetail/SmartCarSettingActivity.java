/*
 * Edits two settings for a parking BLE device: an FM channel, and a date until which
 * voltage-unhealthy notifications stay muted. initData looks the device up from the "deviceId"
 * extra, reads the stored mute-until time from preferences under a key suffixed with the device
 * id, and shows the time remaining. Arrow taps and long presses step the channel by 0.1, and the
 * picker stores a new mute date at once, while a reset only marks the stored date for removal.
 * Save sends the channel in tenths to the device's ParkingController and removes the stored date
 * if a reset is pending; a countdown refreshes the remaining mute time while the screen is
 * visible.
 */
package com.zenmebex.swiftfinder.component.devicedetail;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.zenmebex.base_core.preference.PreferenceHelper;
import com.zenmebex.bus_ble.BlueToothHelper;
import com.zenmebex.bus_ble.ble.BleDevice;
import com.zenmebex.bus_ble.controller.ParkingController;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseActivity;
import com.zenmebex.swiftfinder.util.CommonUtils;
import com.zenmebex.swiftfinder.util.CountDownTimer2;
import com.zenmebex.swiftfinder.util.DistanceUtil;
import com.zenmebex.swiftfinder.util.EventTracker;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SmartCarSettingActivity extends BaseActivity {

    private static final String TAG = "SmartCarSettingActivity";
    /**
     * Its device id forms every preference key used here, and save casts its controller to
     * ParkingController.
     */
    private BleDevice      bleDevice;
    private PreferenceHelper mPreference;
    /**
     * Mute-until time in epoch milliseconds as read from preferences; 0 is the default when
     * nothing is stored, and showDateTimePicker also treats -1 as unset.
     */
    private long             mVoltageUnhealthyDate;
    private TimePickerView   timePickerView;
    private Subscription subscribe;
    private String  muteDate;
    /**
     * Set when the user confirms a reset. The stored date is removed only on save, so leaving with
     * Cancel keeps it in preferences; while the flag is set, onResume does not restart the
     * countdown.
     */
    private boolean mIsClearMuteTime;
    /**
     * Current channel value stepped by the arrows; it starts from the "channel" extra, defaulting
     * to 0.0.
     */
    private double  mFmChannel;
    @BindView(value = R.id.tv_mute_days)
    TextView      tvMuteDays;
    @BindView(value = R.id.iv_left_arrow)
    ImageView     ivLeftArrow;
    @BindView(value = R.id.iv_right_arrow)
    ImageView     ivRightArrow;
    @BindView(value = R.id.et_fm)
    EditText      etFm;
    @BindView(value = R.id.iv_mute_edit)
    ImageView     ivMuteEdit;
    @BindView(value = R.id.btn_cancel)
    Button        btnCancel;
    @BindView(value = R.id.btn_save)
    Button        btnSave;
    @BindView(value = R.id.ll_smart_car_setting)
    LinearLayout  llFloor;
    @BindView(value = R.id.ll_left_arrow)
    LinearLayout  llLeftArrow;
    @BindView(value = R.id.ll_right_arrow)
    LinearLayout  llRightArrow;
    private CountDownTimer2 mCountDownTimer;
    private boolean mIsSupportFM;

    /**
     * Starts the settings screen for one device; fmChannel is shown as given, and isSupportFm
     * false disables the FM field and both arrows.
     */
    public static void open(Context context, String deviceId, double fmChannel, boolean isSupportFm) {
        Intent intent = new Intent(context, SmartCarSettingActivity.class);
        intent.putExtra("channel", fmChannel);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("isSupportFm", isSupportFm);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        String deviceId = getIntent().getStringExtra("deviceId");
        bleDevice = BlueToothHelper.getInstance().getDevice(deviceId);
        mFmChannel = getIntent().getDoubleExtra("channel", 0.0);
        mIsSupportFM = getIntent().getBooleanExtra("isSupportFm", false);
        mPreference = PreferenceHelper.getInstance(this);
        mVoltageUnhealthyDate = mPreference.getLong(
                "mute_voltage_unhealthy_notification_until_date_" + bleDevice.getDeviceId(), 0);
        muteDate = CommonUtils.formatMuteRemaining(mVoltageUnhealthyDate);
        tvMuteDays.setText(muteDate);
        etFm.setText(String.valueOf(mFmChannel));
        // With FM unsupported, the field and both arrow containers are disabled and the text is
        // greyed, so save sends back the channel that was passed in.
        if (!mIsSupportFM) {
            etFm.setEnabled(false);
            etFm.setTextColor(ContextCompat.getColor(this, R.color.gray_holo_light));
            llLeftArrow.setEnabled(false);
            llRightArrow.setEnabled(false);
        }
        //点击事件
        initLongClickAction();
        hideSoftInputMethod();
    }

    private void startCountVoltageUnhealthyTime() {
        // The duration is the mute date minus the current time, with one tick per second.
        mCountDownTimer = new CountDownTimer2(mVoltageUnhealthyDate - System.currentTimeMillis(), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Each tick rereads the stored date, so a date picked in showDateTimePicker is
                // shown without restarting the timer. Integer division rounds toward zero, so a
                // date up to 999 ms in the past still gives 0 and updates the label; only later
                // does the timer cancel itself.
                mVoltageUnhealthyDate = mPreference.getLong(
                        "mute_voltage_unhealthy_notification_until_date_" +
                                bleDevice.getDeviceId(), 0);
                muteDate = CommonUtils.formatMuteRemaining(mVoltageUnhealthyDate);
                if ((mVoltageUnhealthyDate - System.currentTimeMillis()) / 1000 >= 0) {
                    tvMuteDays.setText(muteDate);
                } else {
                    if (null != mCountDownTimer) {
                        mCountDownTimer.cancel();
                    }
                }
            }

            @Override
            public void onFinish() {
                if (null != mCountDownTimer) {
                    mCountDownTimer.cancel();
                }
            }
        };
        mCountDownTimer.start();
    }

    private void hideSoftInputMethod() {
        // Touching the settings container takes focus off etFm and hides its keyboard; returning
        // false lets the touch continue.
        llFloor.setOnTouchListener((View v, MotionEvent event) -> {
            llFloor.setFocusable(true);
            llFloor.setFocusableInTouchMode(true);
            llFloor.requestFocus();

            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(etFm.getWindowToken(), 0); //强制隐藏键盘
            return false;
        });
    }

    @Override
    protected void onResume() {
        // A new timer starts on every resume unless a reset is pending. Any earlier timer is
        // cancelled first, so at most one runs while the screen is visible.
        if (null != mCountDownTimer) {
            mCountDownTimer.cancel();
        }
        if (!mIsClearMuteTime) {
            startCountVoltageUnhealthyTime();
        }
        super.onResume();
    }

    @Override
    protected void initTitle() {

    }

    @OnClick(value = {2131296747, 2131296757,R.id.btn_cancel, R.id.btn_save, 2131296643})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_left_arrow:
                EventTracker.logEvent("click_status", TAG, "left");
                // A single tap steps the channel by 0.1 through DistanceUtil and shows the result
                // with String.valueOf.
                mFmChannel = DistanceUtil.subtract(mFmChannel, 0.1);
                etFm.setText(double2String(mFmChannel));
                break;
            case R.id.ll_right_arrow:
                EventTracker.logEvent("click_status", TAG, "right");
                mFmChannel = DistanceUtil.add(mFmChannel, 0.1);
                etFm.setText(double2String(mFmChannel));
                break;
            case R.id.iv_mute_edit:
                EventTracker.logEvent("click_status", TAG, "muteEdit");
                showDateTimePicker();
                break;
            case R.id.btn_cancel:
                EventTracker.logEvent("click_status", TAG, "cancel");
                finish();
                break;
            case R.id.btn_save:
                EventTracker.logEvent("click_status", TAG, "save");
                String fmText = etFm.getText().toString();
                // The channel is sent as tenths. For example, "88.5" gives 885.0, then "885.0",
                // then 885. Empty or non-numeric text makes the parse throw NumberFormatException,
                // and then nothing is saved.
                int temp;
                try {
                    double times = string2Double(fmText) * 10;
                    String fmInt = double2String(times);
                    temp = Integer.parseInt(fmInt.substring(0, fmInt.indexOf(".")));
                } catch (NumberFormatException e) {
                    Log.e(TAG, e.toString());
                    break;
                }
                ((ParkingController) bleDevice.getController()).setCarLevel(temp);
                // A pending reset removes the stored mute date only at save time, whereas the
                // picker path wrote its date to preferences as soon as it was chosen.
                if (mIsClearMuteTime) {
                    //清除之前设置的时间
                    mPreference.remove("mute_voltage_unhealthy_notification_until_date_"
                            + bleDevice.getDeviceId());
                }
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * A long press starts a 100 ms interval that steps the channel by 0.1, about ten steps per
     * second. The shared touch listener ends the repeat on release or cancel, and returning true
     * stops a click from also firing after the long press.
     */
    private void initLongClickAction() {
        OnArrowTouchListener touchListener = new OnArrowTouchListener();
        llRightArrow.setOnLongClickListener(v -> {
            // observeOn delivers each tick on the main thread, where the EditText may be updated.
            subscribe = Observable.interval(100, TimeUnit.MILLISECONDS)
                           .observeOn(AndroidSchedulers.mainThread())
                           .subscribeOn(Schedulers.io())
                           .subscribe(l -> {
                               mFmChannel = DistanceUtil.add(mFmChannel, 0.1);
                               etFm.setText(double2String(mFmChannel));
                           }, throwable -> {
                               Log.e(TAG, throwable.toString());
                           });
            return true;
        });

        llLeftArrow.setOnLongClickListener(v -> {
            subscribe = Observable.interval(100, TimeUnit.MILLISECONDS)
                           .observeOn(AndroidSchedulers.mainThread())
                           .subscribeOn(Schedulers.io())
                           .subscribe(l -> {
                               mFmChannel = DistanceUtil.subtract(mFmChannel, 0.1);
                               etFm.setText(double2String(mFmChannel));
                           }, throwable -> {
                               Log.e(TAG, throwable.toString());
                           });
            return true;
        });

        llRightArrow.setOnTouchListener(touchListener);

        llLeftArrow.setOnTouchListener(touchListener);
    }

    private void showDateTimePicker() {
        long muteDate = mPreference.getLong(
                "mute_voltage_unhealthy_notification_until_date_" + bleDevice.getDeviceId(), 0);
        // Both 0 and -1 mean no stored date, so the picker opens at the current time; otherwise it
        // opens at the stored date.
        Date date = (muteDate == 0 || muteDate == -1) ? new Date() : new Date(muteDate);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        timePickerView = new TimePickerBuilder(this, (date1, v) -> {
            // Only a future date is stored, so a past choice leaves preferences and the label
            // unchanged. Storing a date also cancels a pending reset by clearing mIsClearMuteTime.
            if (date1.getTime() - System.currentTimeMillis() > 0) {
                mPreference.putLong(
                        "mute_voltage_unhealthy_notification_until_date_" + bleDevice.getDeviceId(),
                        date1.getTime());
                mIsClearMuteTime = false;
                tvMuteDays.setText(CommonUtils.formatMuteRemaining(date1.getTime()));
            }
        }).setLayoutRes(R.layout.weiget_time_picker_1, v -> {
            TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
            TextView tvOk = (TextView) v.findViewById(R.id.tv_ok);
            TextView tvReset = (TextView) v.findViewById(R.id.tv_reset);
            tvCancel.setOnClickListener(l -> timePickerView.dismiss());
            tvOk.setOnClickListener(l -> {
                timePickerView.returnData();
                timePickerView.dismiss();
            });
            tvReset.setOnClickListener(l -> {
                resetMuteTime();
                timePickerView.dismiss();
            });
        }).setType(new boolean[]{true, true, true, true, true, false}).setDate(calendar)
                                         .setOutSideCancelable(true)
                                         .build();
        timePickerView.show();
    }

    /**
     * Confirming only updates the label, stops the countdown and sets mIsClearMuteTime. The stored
     * date stays until save removes it.
     */
    private void resetMuteTime() {
        new AlertDialog.Builder(this).setTitle(R.string.warning)
                       .setMessage(R.string.clear_voltage_unhealthy_until_time)
                       .setPositiveButton(R.string.yes_continue, (dialog, which) -> {
                           tvMuteDays.setText(R.string.mute_not_set);
                           if (null != mCountDownTimer) {
                               mCountDownTimer.cancel();
                           }
                           mIsClearMuteTime = true;
                       })
                       .setNegativeButton(R.string.cancel, null)
                       .show();
    }

    /**
     * Throws NumberFormatException on empty or non-numeric text, which the save branch catches.
     */
    private double string2Double(@NonNull String value) {
        return Double.parseDouble(value);
    }

    private String double2String(double value) {
        return String.valueOf(value);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_smart_car_setting;
    }

    @Override
    protected boolean hideScreen() {
        return true;
    }

    /**
     * Ends the long-press repeat when the finger lifts or the gesture is cancelled; returning
     * false keeps the normal click and long-click handling on the arrows.
     */
    private class OnArrowTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL) {
                if (subscribe != null && !subscribe.isUnsubscribed()) {
                    subscribe.unsubscribe();
                }
            }
            return false;
        }
    }

    @Override
    protected void onStop() {
        // Cancelling here and restarting in onResume keeps the countdown running only while the
        // screen is visible.
        if (null != mCountDownTimer) {
            mCountDownTimer.cancel();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (null != mCountDownTimer) {
            mCountDownTimer.cancel();
        }
        // Stops any long-press repeat still active when the screen closes.
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
        super.onDestroy();
    }
}
